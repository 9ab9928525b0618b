/*
 * Gson model of an error body; of its five fields, only the error code and the message can be
 * read.
 */
package com.galdetia.doraemon.data.response.basic;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("status")
    private String status;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("message")
    private String message;

    /**
     * 0 when the body has no errorCode key.
     */
    @SerializedName("errorCode")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}

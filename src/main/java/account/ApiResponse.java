/*
 * Gson fills code and message from the reply's JSON keys of those names; VerifyPhoneResponse takes
 * this same shape.
 */
package account;

import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

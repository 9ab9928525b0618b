/*
 * A read-only result. Gson fills message from the JSON, and it stays null when the key is absent.
 */
package response;

import com.google.gson.annotations.SerializedName;

/**
 * The booking made.
 */
public class AddBookingResponse {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}

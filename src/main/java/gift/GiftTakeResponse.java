/*
 * Gson-mapped GiftTake reply; GiftBoxFragment toasts its message.
 */
package gift;

import com.google.gson.annotations.SerializedName;

public class GiftTakeResponse {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}

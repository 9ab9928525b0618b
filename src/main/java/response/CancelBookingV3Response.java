package response;

import com.google.gson.annotations.SerializedName;

/**
 * The cancel's outcome, shown to the member.
 */
public class CancelBookingV3Response {
    /**
     * Null when the reply has no "message" key.
     */
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}

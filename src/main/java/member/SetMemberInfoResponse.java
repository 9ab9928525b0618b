package member;

import com.google.gson.annotations.SerializedName;

/**
 * The save's outcome, shown to the member.
 */
public class SetMemberInfoResponse {
    /**
     * Null when the reply carries no "message" key.
     */
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}

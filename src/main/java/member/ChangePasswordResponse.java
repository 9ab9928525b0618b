package member;

import com.google.gson.annotations.SerializedName;

/**
 * The change's outcome, shown to the member.
 */
public class ChangePasswordResponse {
    /**
     * Null when the reply carries no "message" key.
     */
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}

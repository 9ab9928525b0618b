package request;

import com.google.gson.annotations.SerializedName;

/**
 * A push message and the device it goes to.
 */
public class FcmTokenRequest {
    @SerializedName("to")
    private String to;

    @SerializedName("data")
    private UserInfoRequest data;

    /**
     * Follows FCM's legacy message shape: to is the target, data the payload.
     */
    public FcmTokenRequest(String to, UserInfoRequest data) {
        this.to = to;
        this.data = data;
    }
}

/*
 * A primitive boolean, so Gson always writes the isPushEnabled key as true or false and never
 * omits it.
 */
package request;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the member wants push messages.
 */
public class PushNotificationRequest {
    @SerializedName("isPushEnabled")
    private boolean isPushEnabled;

    public PushNotificationRequest(boolean isPushEnabled) {
        this.isPushEnabled = isPushEnabled;
    }
}

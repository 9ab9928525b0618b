package response;

import com.google.gson.annotations.SerializedName;

/**
 * The free-seat notice is off.
 */
public class CancelNotificationResponse {
    @SerializedName("message")
    private Message message;

    public static class Message {
        @SerializedName("title")
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public Message getMessage() {
        return message;
    }
}

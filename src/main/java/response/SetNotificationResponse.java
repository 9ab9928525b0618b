package response;

public class SetNotificationResponse {
}

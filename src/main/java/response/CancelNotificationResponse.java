package response;

public class CancelNotificationResponse {
}

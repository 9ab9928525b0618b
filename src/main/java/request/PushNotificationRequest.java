package request;

public class PushNotificationRequest {
}

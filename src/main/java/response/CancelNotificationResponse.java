package response;

/**
 * The free-seat notice is off; its message is shown, as when it was set.
 */
public class CancelNotificationResponse extends SetNotificationResponse {
}

package response;

/**
 * A message from the system to every member: the same shape as a personal one.
 */
public class SystemNotification extends PersonalNotification {
}

package response;

public class SystemNotification {
}

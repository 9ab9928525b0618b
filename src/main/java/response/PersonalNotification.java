package response;

public class PersonalNotification {
}

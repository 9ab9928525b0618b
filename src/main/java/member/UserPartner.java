package member;

public class UserPartner {
}

package member;

public class ChangePasswordResponse {
}

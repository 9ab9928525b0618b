package member;

public class AccountInfoResponse {
}

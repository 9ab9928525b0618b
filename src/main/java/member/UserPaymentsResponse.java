package member;

public class UserPaymentsResponse {
}

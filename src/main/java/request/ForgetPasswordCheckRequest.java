package request;

public class ForgetPasswordCheckRequest {
}

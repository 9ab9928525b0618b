package request;

public class ForgetPasswordResetRequest {
}

package request;

public class ForgetPasswordPhoneRequest {
}

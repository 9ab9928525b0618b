package request;

public class VerifyPhoneRequest {
}

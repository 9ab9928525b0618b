package request;

public class RegisterPhoneRequest {
}

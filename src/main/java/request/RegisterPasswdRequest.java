package request;

public class RegisterPasswdRequest {
}

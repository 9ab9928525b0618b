package request;

public class LoginRequest {
}

package request;

public class RegisterCheckRequest {
}

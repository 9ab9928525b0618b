package request;

public class ChangePasswordRequest {
}

package request;

public class VerifyPasswdRequest {
}

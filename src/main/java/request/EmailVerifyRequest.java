package request;

public class EmailVerifyRequest {
}

package request;

public class VerifyCheckRequest {
}

package request;

public class VerifyResult {
}

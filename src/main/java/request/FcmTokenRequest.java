package request;

public class FcmTokenRequest {
}

package request;

public class CheckInRequest {
}

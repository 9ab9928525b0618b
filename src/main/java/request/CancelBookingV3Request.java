package request;

public class CancelBookingV3Request {
}

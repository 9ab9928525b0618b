package response;

public class CancelBookingV3Response {
}

package request;

public class AddBookingRequest {
}

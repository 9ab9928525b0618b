package response;

public class AddBookingResponse {
}

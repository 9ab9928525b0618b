package response;

public class DepositAndBookingResponse2 {
}

package request;

public class DepositAndBookingRequest {
}

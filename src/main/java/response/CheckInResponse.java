package response;

public class CheckInResponse {
}

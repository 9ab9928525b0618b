package response;

public class HomeAfterLoginResponse {
}

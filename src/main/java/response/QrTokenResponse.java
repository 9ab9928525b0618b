package response;

public class QrTokenResponse {
}

package response;

public class PayWayResponse {
}

package request;

public class PnIdRequest {
}

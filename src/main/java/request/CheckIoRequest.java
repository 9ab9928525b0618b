package request;

public class CheckIoRequest {
}

package request;

public class ShareMaskRequest {
}

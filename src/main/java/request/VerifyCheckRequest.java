package request;

/**
 * The same body as ForgetPasswordCheckRequest.
 */
public class VerifyCheckRequest extends ForgetPasswordCheckRequest {
    /**
     * Adds nothing, so any change to the parent's fields changes this body too.
     */
    public VerifyCheckRequest(String phone, String code) {
        super(phone, code);
    }
}

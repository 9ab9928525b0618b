package request;

/**
 * The same body as ForgetPasswordPhoneRequest.
 */
public class VerifyPhoneRequest extends ForgetPasswordPhoneRequest {
    /**
     * Adds nothing, so any change to the parent's fields changes this body too.
     */
    public VerifyPhoneRequest(String phone) {
        super(phone);
    }
}

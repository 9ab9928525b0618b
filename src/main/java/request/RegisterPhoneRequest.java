package request;

/**
 * The same body as ForgetPasswordPhoneRequest.
 */
public class RegisterPhoneRequest extends ForgetPasswordPhoneRequest {
    /**
     * Adds nothing, so any change to the parent's fields changes this body too.
     */
    public RegisterPhoneRequest(String phone) {
        super(phone);
    }
}

package request;

/**
 * The same body as ForgetPasswordCheckRequest.
 */
public class RegisterCheckRequest extends ForgetPasswordCheckRequest {
    /**
     * Adds nothing, so any change to the parent's fields changes this body too.
     */
    public RegisterCheckRequest(String phone, String code) {
        super(phone, code);
    }
}

package request;

/**
 * The same body as ForgetPasswordResetRequest.
 */
public class RegisterPasswdRequest extends ForgetPasswordResetRequest {
    /**
     * Adds nothing, so any change to the parent's fields changes this body too.
     */
    public RegisterPasswdRequest(String phone, String password, String code) {
        super(phone, password, code);
    }
}

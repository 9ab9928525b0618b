package account;

/**
 * The reply of the verify-member phone step: the same shape as the forgot-password one.
 */
public class VerifyPhoneResponse extends ApiResponse {
}

/*
 * Phone and code written as JSON. The register and verify code-check requests subclass it to send
 * the same body.
 */
package request;

import com.google.gson.annotations.SerializedName;

public class ForgetPasswordCheckRequest {
    @SerializedName("phone")
    private String phone;

    @SerializedName("code")
    private String code;

    public ForgetPasswordCheckRequest(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}

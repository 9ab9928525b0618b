/*
 * Phone, password and code in one body. RegisterAccountDialog fills the password with a HashUtil
 * hash through its RegisterPasswdRequest subclass.
 */
package request;

import com.google.gson.annotations.SerializedName;

public class ForgetPasswordResetRequest {
    @SerializedName("phone")
    private String phone;

    @SerializedName("password")
    private String password;

    @SerializedName("code")
    private String code;

    public ForgetPasswordResetRequest(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }
}

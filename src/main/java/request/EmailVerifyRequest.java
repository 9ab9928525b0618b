/*
 * A token and an account, set by the constructor and written under the keys "token" and "account".
 */
package request;

import com.google.gson.annotations.SerializedName;

public class EmailVerifyRequest {
    @SerializedName("token")
    private String token;

    @SerializedName("account")
    private String account;

    public EmailVerifyRequest(String token, String account) {
        this.token = token;
        this.account = account;
    }
}

/*
 * Holds the string read from the reply's token key.
 */
package response;

import com.google.gson.annotations.SerializedName;

public class QrTokenResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}

/*
 * Read-only holder that Gson fills from the JSON keys userId, sessionId, memberToken and
 * memberState; a key the reply lacks leaves null, or 0 for memberState.
 */
package account;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    @SerializedName("userId")
    private String userId;

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("memberToken")
    private String memberToken;

    @SerializedName("memberState")
    private int memberState;

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMemberToken() {
        return memberToken;
    }

    public int getMemberState() {
        return memberState;
    }
}

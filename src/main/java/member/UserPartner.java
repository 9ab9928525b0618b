/*
 * Holds one partner entry as Gson reads it: a display name plus separate user and partner ids. All
 * three are strings and are left null when absent.
 */
package member;

import com.google.gson.annotations.SerializedName;

/**
 * A partner the member may book for.
 */
public class UserPartner {
    @SerializedName("name")
    private String name;

    @SerializedName("userId")
    private String userId;

    @SerializedName("partnerId")
    private String partnerId;

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getPartnerId() {
        return partnerId;
    }
}

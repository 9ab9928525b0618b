/*
 * Holds the profile that GetMemberInformation returns. Gson fills the four string fields from the
 * matching JSON keys, and any key missing from the reply leaves its field null.
 */
package member;

import com.google.gson.annotations.SerializedName;

/**
 * The member's profile.
 */
public class MemberInfoResponse {
    @SerializedName("memberName")
    private String memberName;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("email")
    private String email;

    @SerializedName("mobileCarrier")
    private String mobileCarrier;

    public String getMemberName() {
        return memberName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileCarrier() {
        return mobileCarrier;
    }
}

package request;

import com.google.gson.annotations.SerializedName;

/**
 * The member's profile as the app sends it (registration, the member info screen).
 */
public class VerifyResult {
    @SerializedName("memberName")
    private String memberName;

    @SerializedName("email")
    private String email;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("mobileCarrier")
    private String mobileCarrier;

    /**
     * Registration fills in only email and leaves the other three null. The member info screen
     * sends the full profile.
     */
    public VerifyResult(String memberName, String email, String birthday, String mobileCarrier) {
        this.memberName = memberName;
        this.email = email;
        this.birthday = birthday;
        this.mobileCarrier = mobileCarrier;
    }
}

/*
 * Reads one flag, isEmailRequired, through Gson; an absent key leaves it false.
 */
package config;

import com.google.gson.annotations.SerializedName;

public class UserInfoConstraintsResponse {
    @SerializedName("isEmailRequired")
    private boolean isEmailRequired;

    public boolean isEmailRequired() {
        return isEmailRequired;
    }
}

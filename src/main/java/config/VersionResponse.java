/*
 * Reads two independent flags, isLatestVersion and isForceUpdate, through Gson; each reads false
 * when its key is absent.
 */
package config;

import com.google.gson.annotations.SerializedName;

public class VersionResponse {
    @SerializedName("isLatestVersion")
    private boolean isLatestVersion;

    @SerializedName("isForceUpdate")
    private boolean isForceUpdate;

    public boolean isLatestVersion() {
        return isLatestVersion;
    }

    public boolean isForceUpdate() {
        return isForceUpdate;
    }
}

/*
 * Eleven string fields, each written by Gson under the JSON key of the same name. None has a
 * getter or setter, so the constructor is the only way to fill them. Because every field is a
 * string, a null argument leaves its key out under Gson's default settings.
 */
package request;

import com.google.gson.annotations.SerializedName;

/**
 * An entry or exit at a gate (passcard/access).
 */
public class CheckIoRequest {
    @SerializedName("userId")
    private String userId;

    @SerializedName("passcardType")
    private String passcardType;

    @SerializedName("passcardId")
    private String passcardId;

    @SerializedName("action")
    private String action;

    @SerializedName("source")
    private String source;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("deviceName")
    private String deviceName;

    @SerializedName("gateId")
    private String gateId;

    @SerializedName("storeId")
    private String storeId;

    @SerializedName("mode")
    private String mode;

    @SerializedName("account")
    private String account;

    /**
     * All eleven arguments share one type, so swapping two of them still compiles; match each
     * argument to its parameter name.
     */
    public CheckIoRequest(String userId, String passcardType, String passcardId, String action, String source, String deviceId, String deviceName, String gateId, String storeId, String mode, String account) {
        this.userId = userId;
        this.passcardType = passcardType;
        this.passcardId = passcardId;
        this.action = action;
        this.source = source;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.gateId = gateId;
        this.storeId = storeId;
        this.mode = mode;
        this.account = account;
    }
}

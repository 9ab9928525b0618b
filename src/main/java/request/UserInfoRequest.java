/*
 * Seven strings set by the constructor and written under JSON keys of the same names.
 * FcmTokenRequest nests this object as its data field. The times are passed as text, so their
 * format is whatever the caller builds, and a null field is left out under Gson's defaults.
 */
package request;

import com.google.gson.annotations.SerializedName;

/**
 * A push message to the brand's staff: a member asks for help at a store.
 */
public class UserInfoRequest {
    @SerializedName("brandId")
    private String brandId;

    @SerializedName("storeId")
    private String storeId;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("sendTime")
    private String sendTime;

    public UserInfoRequest(String brandId, String storeId, String type, String title, String body, String createTime, String sendTime) {
        this.brandId = brandId;
        this.storeId = storeId;
        this.type = type;
        this.title = title;
        this.body = body;
        this.createTime = createTime;
        this.sendTime = sendTime;
    }
}

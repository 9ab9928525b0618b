/*
 * Gson fills this class from the base-settings reply. It holds store and schedule counts, feature
 * flags, the shop address, terms texts, a colour and a charging list. There are only getters and
 * no setters, so every value comes from its @SerializedName key. A key missing from the JSON
 * leaves 0, false or null.
 */
package response;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BaseSettingResponse {
    @SerializedName("currentStoreNumber")
    private int currentStoreNumber;

    @SerializedName("appScheduleDisplayDays")
    private int appScheduleDisplayDays;

    @SerializedName("isMultiStore")
    private boolean isMultiStore;

    @SerializedName("isAppCanRegister")
    private boolean isAppCanRegister;

    @SerializedName("hasPrivateCoachModule")
    private boolean hasPrivateCoachModule;

    @SerializedName("hasQRCodeSignInModule")
    private boolean hasQRCodeSignInModule;

    @SerializedName("hasECModule")
    private boolean hasECModule;

    /**
     * ecUrl and ecUpdateTime stay plain strings. No URL or date parsing happens here.
     */
    @SerializedName("ecUrl")
    private String ecUrl;

    @SerializedName("isRechargeEnabled")
    private boolean isRechargeEnabled;

    @SerializedName("isLoginEnabled")
    private boolean isLoginEnabled;

    @SerializedName("refundTerms")
    private String refundTerms;

    @SerializedName("serviceTerms")
    private String serviceTerms;

    @SerializedName("ecUpdateTime")
    private String ecUpdateTime;

    /**
     * The colour is kept as text. Turning it into a colour is left to whoever reads the getter.
     */
    @SerializedName("baseBackgroundColor")
    private String baseBackgroundColor;

    /**
     * The elements are untyped. For List<Object>, Gson puts in maps for JSON objects and Double
     * for numbers, so readers must cast each element.
     */
    @SerializedName("storeChargingSettingList")
    private List<Object> storeChargingSettingList;

    public int getCurrentStoreNumber() {
        return currentStoreNumber;
    }

    public int getAppScheduleDisplayDays() {
        return appScheduleDisplayDays;
    }

    public boolean isMultiStore() {
        return isMultiStore;
    }

    public boolean isAppCanRegister() {
        return isAppCanRegister;
    }

    public boolean hasPrivateCoachModule() {
        return hasPrivateCoachModule;
    }

    public boolean hasQRCodeSignInModule() {
        return hasQRCodeSignInModule;
    }

    public boolean hasECModule() {
        return hasECModule;
    }

    public String getEcUrl() {
        return ecUrl;
    }

    public boolean isRechargeEnabled() {
        return isRechargeEnabled;
    }

    public boolean isLoginEnabled() {
        return isLoginEnabled;
    }

    public String getRefundTerms() {
        return refundTerms;
    }

    public String getServiceTerms() {
        return serviceTerms;
    }

    public String getEcUpdateTime() {
        return ecUpdateTime;
    }

    public String getBaseBackgroundColor() {
        return baseBackgroundColor;
    }

    public List<Object> getStoreChargingSettingList() {
        return storeChargingSettingList;
    }
}

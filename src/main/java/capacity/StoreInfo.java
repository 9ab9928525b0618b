/*
 * Gson model of one store's live head count and capacity settings, filled by JSON key name and
 * read only through its getters.
 */
package capacity;

import com.google.gson.annotations.SerializedName;

/**
 * A store's population: how many are in now, its limit and and the counts at which it turns orange and red.
 */
public class StoreInfo {
    @SerializedName("storeId")
    private String storeId;

    @SerializedName("storeName")
    private String storeName;

    /**
     * A boxed Boolean, so a reply without this key leaves it null, while the int fields default to
     * 0. Unboxing a null throws NullPointerException.
     */
    @SerializedName("capacityLimitEnabled")
    private Boolean capacityLimitEnabled;

    @SerializedName("capacityLimit")
    private int capacityLimit;

    @SerializedName("total")
    private int total;

    @SerializedName("orangeThreshold")
    private int orangeThreshold;

    @SerializedName("redThreshold")
    private int redThreshold;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public Boolean getCapacityLimitEnabled() {
        return capacityLimitEnabled;
    }

    public int getCapacityLimit() {
        return capacityLimit;
    }

    public int getTotal() {
        return total;
    }

    public int getOrangeThreshold() {
        return orangeThreshold;
    }

    public int getRedThreshold() {
        return redThreshold;
    }
}

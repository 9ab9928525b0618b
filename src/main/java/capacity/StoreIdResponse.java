/*
 * Gson model of a reply that carries a single store id, read through getStoreId.
 */
package capacity;

import com.google.gson.annotations.SerializedName;

public class StoreIdResponse {
    @SerializedName("storeId")
    private String storeId;

    public String getStoreId() {
        return storeId;
    }
}

/*
 * A single value, written under the JSON key "pnId".
 */
package request;

import com.google.gson.annotations.SerializedName;

public class PnIdRequest {
    @SerializedName("pnId")
    private String pnId;

    public PnIdRequest(String pnId) {
        this.pnId = pnId;
    }
}

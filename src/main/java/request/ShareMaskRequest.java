/*
 * One list of ticket ids, kept as the caller's list and written under the key "ticketIds".
 */
package request;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ShareMaskRequest {
    @SerializedName("ticketIds")
    private List<String> ticketIds;

    public ShareMaskRequest(List<String> ticketIds) {
        this.ticketIds = ticketIds;
    }
}

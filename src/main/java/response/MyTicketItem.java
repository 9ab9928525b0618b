package response;

import com.google.gson.annotations.SerializedName;
import member.ShareMaskInfo;

/**
 * A ticket's share state, as the ticket list matches it by id.
 */
public class MyTicketItem {
    @SerializedName("shareMaskInfo")
    private ShareMaskInfo shareMaskInfo;

    /**
     * Gson can still build this class without this constructor and fill the field by reflection.
     */
    public MyTicketItem(ShareMaskInfo shareMaskInfo) {
        this.shareMaskInfo = shareMaskInfo;
    }

    public ShareMaskInfo getShareMaskInfo() {
        return shareMaskInfo;
    }
}

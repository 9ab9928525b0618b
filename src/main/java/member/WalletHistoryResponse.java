/*
 * Gson reads a wallet history reply into an isSuccess flag and two lists of WalletHistoryGroup,
 * one for increases and one for decreases. A missing flag reads as false, a missing list reads as
 * null, and callers get them as they are.
 */
package member;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import wallet.WalletHistoryGroup;

/**
 * A member's increase and decrease records, grouped.
 */
public class WalletHistoryResponse {
    @SerializedName("isSuccess")
    private boolean isSuccess;

    @SerializedName("increaseGroups")
    private List<WalletHistoryGroup> increaseGroups;

    @SerializedName("decreaseGroups")
    private List<WalletHistoryGroup> decreaseGroups;

    public boolean isSuccess() {
        return isSuccess;
    }

    public List<WalletHistoryGroup> getIncreaseGroups() {
        return increaseGroups;
    }

    public List<WalletHistoryGroup> getDecreaseGroups() {
        return decreaseGroups;
    }
}

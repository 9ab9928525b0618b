package fragment.passcard;

import androidx.fragment.app.Fragment;

import com.galdetia.doraemon.command.API_command;

import app.ticket.TicketRecordFragment;
import config.AppConfig;
import member.WalletHistoryResponse;
import retrofit2.Call;

/**
 * The pass cards' increase and decrease records (MyPasscardHistory): the pass-card twin of the
 * wallet's TicketRecordFragment, with IncreaseRecordFragment and DecreaseRecordFragment as its
 * tabs.
 */
public class PasscardActivityHost extends TicketRecordFragment {
    /**
     * Only the request, the cache key and the tab pages differ. Loading and showing the records
     * come from TicketRecordFragment.
     */
    @Override
    protected Call<WalletHistoryResponse> requestHistory(API_command api) {
        return api.MyPasscardHistory(AppConfig.brandId, AppConfig.memberId);
    }

    @Override
    protected String getCacheKey() {
        // Must differ from the other record pages' keys, or their histories would share one cache
        // entry.
        return "myPasscardHistory";
    }

    @Override
    protected Fragment createIncreasePage() {
        return new IncreaseRecordFragment();
    }

    @Override
    protected Fragment createDecreasePage() {
        return new DecreaseRecordFragment();
    }
}

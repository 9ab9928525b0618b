/*
 * Lists the increase records supplied by the parent fragment and opens a detail dialog for a
 * tapped row. The parent is cast to PasscardActivityHost both for the data and for the reload.
 * Pulling to refresh asks it to load history again, and this fragment keeps no data of its own.
 */
package fragment.passcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bookfastpos.jumpclub.R;

import app.passcard.PasscardIncreaseDetailFragment;
import app.passcard3.RecordListAdapter;
import adapter.RecordListAdapterBase;
import base.BaseFragment;

// 增加紀錄
public class IncreaseRecordFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passcard_increase, container, false);

        final SwipeRefreshLayout refresh = view.findViewById(R.id.refreshLayout);
        // Only hides the spinner; the reload itself is delegated to the host activity, which must
        // be a PasscardActivityHost.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh.setRefreshing(false);
                ((PasscardActivityHost) getParentFragment()).loadHistory();
            }
        });

        // Wraps the list the parent returns when the view is created. A parent that is not a
        // PasscardActivityHost makes this cast throw ClassCastException.
        RecordListAdapterBase recordAdapter = new RecordListAdapter(((PasscardActivityHost) getParentFragment()).getIncreaseItems()) {
            // One dialog per adapter is reused for every tap; setPasscard swaps in the tapped
            // record before each show.
            private PasscardIncreaseDetailFragment detailDialog = new PasscardIncreaseDetailFragment();

            @Override
            public void onItemClick(RecordListAdapter.RecordItem recordItem) {
                detailDialog.setPasscard(recordItem);
                detailDialog.show(IncreaseRecordFragment.this.getChildFragmentManager(), "ListAdapter_TicketRecord");
            }
        };

        recordAdapter.setEmptyText(getString(R.string.fragment_passcard_record_no_data));

        ((RecyclerView) view.findViewById(R.id.passcard_increase_list)).setAdapter(recordAdapter);

        return view;
    }

}

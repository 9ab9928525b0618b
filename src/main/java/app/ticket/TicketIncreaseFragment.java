/*
 * Builds the increase-history page inside TicketRecordFragment. It binds a list adapter to the
 * parent's increase list by reference, so rows change whenever the parent's refreshLists clears
 * and refills that list. Pull-to-refresh delegates to the parent's loadHistory. The parent
 * fragment must be a TicketRecordFragment or the casts fail.
 */
package app.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bookfastpos.jumpclub.R;

import app.passcard3.RecordListAdapter;

import renlerex.TicketRecordIncreaseDetailFragment;

import adapter.RecordListAdapterBase;

import base.BaseFragment;

public class TicketIncreaseFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket_increase, container, false);
        //SwipeRefreshLayout for list
        SwipeRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is turned off right away because the parent's loadHistory handles
                // the reload and its own loading indicator.
                refreshLayout.setRefreshing(false);
                ((TicketRecordFragment) TicketIncreaseFragment.this.getParentFragment()).loadHistory();
            }
        });

        // The anonymous subclass keeps a single detail dialog fragment and reuses it for each row
        // tap.
        RecordListAdapterBase recordListAdapter = new RecordListAdapter(((TicketRecordFragment) getParentFragment()).getIncreaseItems()) {
            private TicketRecordIncreaseDetailFragment detailFragment = new TicketRecordIncreaseDetailFragment();

            @Override
            public void onItemClick(RecordListAdapter.RecordItem item) {
                // The tapped row becomes the dialog's query before the dialog is shown under the
                // child fragment manager.
                this.detailFragment.setQuery(item);
                this.detailFragment.show(TicketIncreaseFragment.this.getChildFragmentManager(), "ListAdapter_TicketRecord");
            }
        };

        // This message appears when no increase rows exist, for example when refreshLists cleared
        // the lists because of a missing or unsuccessful response.
        recordListAdapter.setEmptyText(getString(R.string.fragment_ticket_record_increase_no_data));
        RecyclerView rv = view.findViewById(R.id.ticket_increase_list);
        rv.setAdapter(recordListAdapter);
        return view;
    }
}

/*
 * Builds a flat row list of HEADER and CHILD ProgramItems from the invalid deposits. It shows that
 * list through InvalidProgramAdapter in a RecyclerView made in code and added to layout_list.
 * setTitle and setInvalidItems must be called before the view is created, and a null list would
 * fail in the loop.
 */
package app.passcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.ArrayList;
import java.util.List;

import app.checkio.BaseDialogFragment;
import passcard.DepositRecordResponse;
import ui.passcard.InvalidProgramAdapter;

/**
 * A card's programs that no longer count, each under the date it was refunded: its name, its
 * period and what it held.
 */
public class InvalidProjectDialog extends BaseDialogFragment {
    private String title;
    private List<DepositRecordResponse.InvalidDeposit> invalidItems;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInvalidItems(List<DepositRecordResponse.InvalidDeposit> invalidItems) {
        this.invalidItems = invalidItems;
    }

    @Override
    public double getHeightRatio() {
        // The list dialog takes 80% of the screen height, applied by BaseDialogFragment when it
        // starts.
        return 0.8;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(title);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        ArrayList<InvalidProgramAdapter.ProgramItem> items = new ArrayList<>();
        String date = null;
        for (DepositRecordResponse.InvalidDeposit deposit : invalidItems) {
            // A header is added only when the refund date differs from the previous header's, so
            // the input should be sorted by date. For example, A, A, B, A gives header A with two
            // children, header B with one, then a second header A. Deposits with no refund date
            // join the current group, or come before any header if they are first.
            if (deposit.getRefundAt() != null && !deposit.getRefundAt().equals(date)) {
                date = deposit.getRefundAt();
                InvalidProgramAdapter.ProgramItem header = new InvalidProgramAdapter.ProgramItem("HEADER");
                header.setHeaderTitle(date);
                items.add(header);
            }
            InvalidProgramAdapter.ProgramItem item = new InvalidProgramAdapter.ProgramItem("CHILD");
            item.setTitle(deposit.getProjectName());
            item.setSubtitle(deposit.getStartTime() + " ~ " + deposit.getEndTime());
            item.setDescriptionOne(getString(R.string.timecount_invalid_amount, deposit.getAmountOrigin(), deposit.getRemainAmount()));
            item.setTag(deposit.getStatus());
            items.add(item);
        }
        RecyclerView list = new RecyclerView(requireContext());
        list.setAdapter(new InvalidProgramAdapter(getChildFragmentManager(), items));
        ((ViewGroup) view.findViewById(R.id.layout_list)).addView(list);
        return view;
    }
}

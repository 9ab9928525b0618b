/*
 * A dialog that returns 1 for both its width and height ratios and shows a title, a header and a
 * list of record details through one RecordDetailAdapter created with the fragment. Subclasses
 * implement loadData and push results through setHeader, setRecords and setLoading. The title is
 * cached in a field, so setTitle works before or after onCreateView. setHeader needs the view to
 * exist, while setLoading does nothing until it does.
 */
package recordbase;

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

import app.checkio.BaseDialogFragment;
import app.passcard3.RecordDetailAdapter;

/**
 * A record's detail: a title, a header and the detail rows, with a loading indicator. The
 * subclass loads its rows in loadData; the title may be set before the view exists.
 */
public abstract class RecordBaseFragment extends BaseDialogFragment {
    private String title;
    private TextView titleView, headerView;
    private View loadingView;
    /**
     * Created together with the fragment, so setRecords may run before the view exists; the rows
     * appear once the list is attached in onCreateView.
     */
    private final RecordDetailAdapter adapter = new RecordDetailAdapter(new ArrayList<>());

    public abstract void loadData();

    @Override
    public double getWidthRatio() {
        return 1;
    }

    @Override
    public double getHeightRatio() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_record_detail, container, false);
        titleView = view.findViewById(R.id.txt_title);
        // Applies any title that was set before the view existed.
        titleView.setText(title);
        headerView = view.findViewById(R.id.txt_header);
        loadingView = view.findViewById(R.id.progress_loading);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        ((RecyclerView) view.findViewById(R.id.recycler_records)).setAdapter(adapter);
        return view;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setHeader(String header) {
        // headerView stays null until onCreateView runs, so calling this earlier throws.
        headerView.setText(header);
    }

    public void setRecords(ArrayList<RecordDetailAdapter.RecordDetail> records) {
        adapter.setRecords(records);
    }

    public void setLoading(boolean loading) {
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}

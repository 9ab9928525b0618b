/*
 * Hosts a ProgramDetailListFragment inside a dialog: the setters only store the title, ids, period
 * text and flag, and onCreateView passes detailId as the card id, projectId as the program id,
 * price as the period text and detailEnabled as the gift flag to a new list fragment. The values
 * must be set before the view is created, because they are read only there.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.checkio.BaseDialogFragment;
import app.passcard.ProgramDetailListFragment;

/**
 * A purchase's program detail: the card's program (ProgramDetailListFragment) in a dialog.
 * projectId is the card's type, detailId the card, price the period text.
 */
public class ProjectDetailDialog extends BaseDialogFragment {
    private String title;
    private String projectId;
    private String detailId;
    private String price;
    private boolean detailEnabled;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDetailEnabled(boolean detailEnabled) {
        this.detailEnabled = detailEnabled;
    }

    @Override
    public double getHeightRatio() {
        // The height ratio BaseDialogFragment reads through this override is 0.8 here, not the
        // base default.
        return 0.8;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(title);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        ProgramDetailListFragment list = new ProgramDetailListFragment();
        list.setCardId(detailId);
        list.setProgramId(projectId);
        list.setPeriodText(price);
        list.setGift(detailEnabled);
        // replace removes any fragment already in layout_list, so a recreated view does not stack
        // a second list; the commit is asynchronous and takes effect after this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_list, list).commit();
        return view;
    }
}

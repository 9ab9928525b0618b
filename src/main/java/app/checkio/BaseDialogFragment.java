package app.checkio;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog sized as a share of the screen (a ratio of 0 wraps its content), placed by its
 * gravity; one opened from a view (setAnchorView) sits at the bottom.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * What a picker lets the member choose: TEACHER, another class of one teacher.
     */
    public enum PickerType {
        TEACHER
    }

    /**
     * When set, getGravity places the dialog at the bottom instead of the centre.
     */
    private View anchorView;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * 0.85 of the screen width; on a 1080-pixel-wide screen that is 918 pixels.
     */
    public double getWidthRatio() {
        return 0.85;
    }

    /**
     * 0 or less keeps the height at WRAP_CONTENT.
     */
    public double getHeightRatio() {
        return 0;
    }

    public int getGravity() {
        return anchorView == null ? Gravity.CENTER : Gravity.BOTTOM;
    }

    public boolean isOutsideCancelable() {
        return true;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // No dialog exists when the fragment is shown embedded rather than as a dialog, so there
        // is nothing to size.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The cast truncates: 0.85 of 1001 pixels gives 850, not 851.
        int width = getWidthRatio() > 0 ? (int) (metrics.widthPixels * getWidthRatio()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = getHeightRatio() > 0 ? (int) (metrics.heightPixels * getHeightRatio()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
        window.setGravity(getGravity());
        // Read on every start, so an override takes effect the next time the dialog starts.
        getDialog().setCanceledOnTouchOutside(isOutsideCancelable());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base dismiss handling runs before the extra listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}

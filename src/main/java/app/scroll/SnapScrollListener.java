/*
 * Reports the adapter position a SnapHelper has settled on to a SnapCallback once a RecyclerView
 * stops scrolling. The helper and callback are fixed at construction and shared by every scroll
 * event. The position is read fresh from the layout manager each time rather than cached.
 */
package app.scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.snap.SnapCallback;

public class SnapScrollListener extends RecyclerView.OnScrollListener {
    private SnapCallback listener;
    private SnapHelper snapHelper;

    public SnapScrollListener(SnapHelper snapHelper, SnapCallback listener) {
        this.snapHelper = snapHelper;
        this.listener = listener;
    }

    // Adapter position of the view the snap helper currently snaps to
    private int getSnapPosition(RecyclerView recycler){
        RecyclerView.LayoutManager layoutManager = recycler.getLayoutManager();
        // findSnapView returns null when the layout manager has no children: no position then.
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(snapView);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state reports, so a fling produces one callback after the snap settles,
        // not one per frame. The callback fires on every idle transition even if the position is
        // the same as last time. A null listener or NO_POSITION reports nothing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && listener != null
                && getSnapPosition(recyclerView) != RecyclerView.NO_POSITION) {
            listener.onSnapPositionChanged(getSnapPosition(recyclerView));
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}

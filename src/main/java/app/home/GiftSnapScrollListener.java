/*
 * Snaps the gift list so that a card sits near the centre once a scroll comes to rest. A drag
 * clears the shared snapped flag, and the next idle state issues a single smooth scroll. Setting
 * the flag afterwards stops the idle state that follows that smooth scroll from snapping again.
 */
package app.home;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

class GiftSnapScrollListener extends RecyclerView.OnScrollListener {
    final GiftPopupCallback callback;
    final RecyclerView recyclerView;

    GiftSnapScrollListener(GiftPopupCallback callback, RecyclerView recyclerView) {
        this.callback = callback;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
            this.callback.snapped = false;
        else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Once scrolling stops, centre the nearest gift card on screen
            int itemWidth = (int) this.callback.homeFragment.getContext().getResources().getDimension(R.dimen.gift_card_width_with_margin);
            int screenWidth = ((Activity) this.callback.homeFragment.getContext()).getWindowManager().getDefaultDisplay().getWidth();
            // Example: a screen 1080 wide with cards 600 wide gives an edge of 240.
            int edge = (screenWidth - itemWidth) / 2;
            final int offset;

            if (this.recyclerView.computeHorizontalScrollOffset() > edge) {
                offset = itemWidth;
            } else {
                offset = edge;
            }

            // Continuing the example at offset 700: 700 exceeds 240, so offset becomes 600 and pos
            // is 700+540-600=640. The loop reduces it to 40, and the list scrolls by 300-40=260.
            int pos = this.recyclerView.computeHorizontalScrollOffset() + screenWidth / 2 - offset;

            // This reduces pos to a value no greater than one item width. A pos equal to itemWidth
            // stays at that value.
            while (pos > itemWidth) {
                pos -= itemWidth;
            }

            if (!this.callback.snapped) {
                this.recyclerView.smoothScrollBy(itemWidth / 2 - pos, 0);
                this.callback.snapped = true;
            }
        }
    }
}

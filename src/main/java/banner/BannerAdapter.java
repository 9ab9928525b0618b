/*
 * Drives a horizontal carousel that shows one BannerItem picture at a time inside the RecyclerView
 * it is attached to. Attaching sets the layout manager, a PagerSnapHelper and a scroll listener
 * that reports each page once scrolling settles. A main-thread Handler reposts the turn Runnable
 * every interval milliseconds, wrapping from the last slide back to the first. The adapter keeps
 * the RecyclerView it was attached to, so auto-turning needs onAttachedToRecyclerView to have run
 * first; otherwise the first turn finds no view and the timer stops. Subclasses supply
 * onItemClick, which each slide's tap calls with that slide's item.
 */
package banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import listener.PageChangeListener;

/**
 * The home banner: slides shown one at a time, turning by themselves every interval; a tap on a
 * slide reports its item.
 */
public abstract class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BannerItem> items;
    private PageChangeListener pageChangeListener;
    private int interval;
    private int frameStyle;
    private String frameColor;
    private RecyclerView recyclerView;
    /**
     * Bound to the main looper, so turns run on the UI thread whichever thread starts the timer.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Advances one slide and reposts itself. For example, with 3 slides and slide 2 first visible,
     * it scrolls to (2 + 1) % 3 = 0. It stops rescheduling when the adapter is not attached or the
     * list is empty, and setAutoScrollInterval restarts it.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            LinearLayoutManager manager = recyclerView == null ? null : (LinearLayoutManager) recyclerView.getLayoutManager();
            if (manager != null && !items.isEmpty()) {
                recyclerView.smoothScrollToPosition((manager.findFirstVisibleItemPosition() + 1) % items.size());
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerAdapter(Context context, ArrayList<BannerItem> items) {
        this.items = items;
    }

    public abstract void onItemClick(BannerItem item);

    public void setOnPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setItems(ArrayList<BannerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Turns the slides every interval (ms); 0 stops them.
     */
    public void setAutoScrollInterval(int interval) {
        this.interval = interval;
        // Clearing any pending turn first means a second call does not start a second timer, and 0
        // or a negative interval simply stops turning.
        handler.removeCallbacks(turn);
        if (interval > 0) {
            handler.postDelayed(turn, interval);
        }
    }

    /**
     * frameStyle 0 draws the slides plain, any other value frames them in frameColor.
     */
    public void applyStyle(int position, int frameStyle, String frameColor) {
        this.frameStyle = frameStyle;
        this.frameColor = frameColor;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Clears any fling listener already on the view, because attachToRecyclerView throws
        // IllegalStateException if one is set, for example when the view is attached again.
        recyclerView.setOnFlingListener(null);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Reports only once scrolling has settled, using the first fully visible slide;
                // -1, meaning no slide is fully visible, is skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pageChangeListener != null) {
                    int position = ((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (position >= 0) {
                        pageChangeListener.onPageChanged(position, items.size());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BannerItem item = items.get(position);
        SimpleDraweeView image = holder.itemView.findViewById(R.id.img_banner);
        image.setImageURI(item.getImageUrl());
        GradientDrawable frame = null;
        // A null background when unframed makes a recycled view that was framed earlier lose its
        // frame. Color.parseColor throws IllegalArgumentException on a colour string it cannot
        // read.
        if (frameStyle != 0 && frameColor != null) {
            frame = new GradientDrawable();
            frame.setStroke(4, Color.parseColor(frameColor));
        }
        holder.itemView.setBackground(frame);
        // The listener captures this position's item; rebinding the view replaces it.
        holder.itemView.setOnClickListener(v -> onItemClick(item));
    }
}

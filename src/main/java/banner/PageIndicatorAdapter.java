/*
 * Draws a horizontal row of count page markers, one view per page, with currentPage in
 * AppConfig.themeColor and the rest in light grey. Callers set the count when the pages change and
 * the current page as the pager reports it. Each setter redraws the whole row. Dot style 1 gives
 * rectangles and any other value gives ovals.
 */
package banner;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import config.AppConfig;

/**
 * The dots under a paged list: one per page, the current one in the theme colour (dot style 1
 * draws bars instead of dots).
 */
public class PageIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int count;
    private int currentPage;
    private int dotStyle;

    public PageIndicatorAdapter(int count) {
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        notifyDataSetChanged();
    }

    public void applyStyle(int homeStyle, int dotStyle) {
        this.dotStyle = dotStyle;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page_dot, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A new drawable for each bind, so recycled views never share one.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(dotStyle == 1 ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
        // A currentPage outside 0..count-1 highlights no marker. Color.parseColor throws if
        // AppConfig.themeColor is null or not a colour string.
        dot.setColor(position == currentPage ? Color.parseColor(AppConfig.themeColor) : Color.LTGRAY);
        holder.itemView.setBackground(dot);
    }
}

/*
 * Base adapter for tag rows. It inflates item_tag holders, styles each tag's text view once when
 * the holder is created, and leaves the row content to the subclass's bindItem. When attached to a
 * RecyclerView it installs the layout manager its LayoutDirection calls for, replacing any the
 * view already had.
 */
package app.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.layout.LayoutDirection;
import util.DrawableFactory;

/**
 * A row of tags (short texts on a rounded background), laid out by its LayoutDirection.
 */
public abstract class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextViewHolder> {
    private final LayoutDirection layoutDirection;

    public TextListAdapter(LayoutDirection layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    protected abstract void bindItem(TextViewHolder holder, int position);

    /**
     * Overridable; the drawable is built from the tag background colour and the disabled
     * background colour.
     */
    public StateListDrawable createTagBackground(Context context) {
        return DrawableFactory.roundRect(50, context.getResources().getColor(R.color.color_tag_layout_background),
                context.getResources().getColor(R.color.color_disable_background));
    }

    public ColorStateList createTagTextColor(Context context) {
        return ColorStateList.valueOf(context.getResources().getColor(R.color.color_tag_textView_content));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // HORIZONTAL_LIN_UP gets a FlexboxLayoutManager, which wraps tags onto new lines. Every
        // other value, including HORIZONTAL_SCROLL, gets a single horizontal, non-reversed
        // LinearLayoutManager.
        recyclerView.setLayoutManager(layoutDirection == LayoutDirection.HORIZONTAL_LIN_UP
                ? new FlexboxLayoutManager(recyclerView.getContext())
                : new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextViewHolder holder = new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false));
        // Background and text colour are set here rather than in onBindViewHolder, so bindItem
        // finds them already applied and needs only to set the content.
        holder.textView.setBackground(createTagBackground(parent.getContext()));
        holder.textView.setTextColor(createTagTextColor(parent.getContext()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_tag);
        }
    }
}

/*
 * Adds a configurable button to the empty-list row of a RecordListAdapterBase list. The setters
 * only store the button's text, colour, background, visibility and click listener. Each
 * onBindViewHolder reads them back and applies them to the btn_empty view, so a change shows only
 * when rows are bound again. A subclass can turn the placeholder off by overriding
 * isEmptyViewEnabled.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import adapter.RecordListAdapterBase;

/**
 * An empty list's placeholder row with a button under it (hidden until given a visibility).
 */
public abstract class EmptyViewAdapter extends RecordListAdapterBase {
    private String buttonText;
    private ColorStateList buttonTextColor;
    private Drawable buttonBackground;
    private int buttonVisibility = View.GONE;
    private View.OnClickListener buttonClickListener;

    public void setEmptyButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setEmptyButtonTextColor(ColorStateList buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    public void setEmptyButtonBackground(Drawable buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    public void setEmptyButtonVisibility(int buttonVisibility) {
        this.buttonVisibility = buttonVisibility;
    }

    public void setEmptyButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * False keeps an empty list empty, without the placeholder row.
     */
    protected boolean isEmptyViewEnabled() {
        return true;
    }

    @Override
    public int getItemCount() {
        // When the placeholder is disabled, the count is 0 whatever the base class would report,
        // so the list shows no rows at all.
        return isEmptyViewEnabled() ? super.getItemCount() : 0;
    }

    /**
     * True while more rows are still to be loaded.
     */
    protected boolean hasMoreItems() {
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Button button = holder.itemView.findViewById(R.id.btn_empty);
        button.setText(buttonText);
        // A null colour or background leaves whatever the button already has, which on a recycled
        // row may be an earlier bind's value. Text and listener are always applied, so a null
        // listener clears the click handler.
        if (buttonTextColor != null) {
            button.setTextColor(buttonTextColor);
        }
        if (buttonBackground != null) {
            button.setBackground(buttonBackground);
        }
        button.setVisibility(buttonVisibility);
        button.setOnClickListener(buttonClickListener);
    }
}

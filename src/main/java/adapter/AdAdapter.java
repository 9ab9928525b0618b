/*
 * Draws at most one row: setBanner stores the Banner, and getItemCount gives 1 once one is set and
 * 0 before. applyStyle stores frame and button colours that every later bind applies. A tap hands
 * the Banner, as an Item, to the subclass's onItemClick, where getType tells how to use getValue,
 * the link.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The ad on Home: one picture with a button; a tap reports the ad, whose display mode says what
 * its link is (none: nothing to open).
 */
public abstract class AdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Banner banner;
    private int frameStyle;
    private String frameColor;
    private String buttonColor;
    private String buttonTitleColor;

    public AdAdapter(Context context) {
    }

    public abstract void onItemClick(Item item);

    public void setBanner(Banner banner) {
        this.banner = banner;
        notifyDataSetChanged();
    }

    /**
     * Colour strings must be in a form Color.parseColor accepts, such as "#FF0000"; an empty or
     * null string skips that colour.
     */
    public void applyStyle(int frameStyle, String frameColor, int position, String buttonColor, String buttonTitleColor) {
        this.frameStyle = frameStyle;
        this.frameColor = frameColor;
        this.buttonColor = buttonColor;
        this.buttonTitleColor = buttonTitleColor;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Replaces any layout manager the RecyclerView already had with a vertical one.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public int getItemCount() {
        // With no banner there is no row, so onBindViewHolder never reads a null banner.
        return banner == null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.img_ad)).setImageURI(banner.image);
        TextView button = holder.itemView.findViewById(R.id.txt_ad);
        button.setText(banner.getTitle());
        if (!TextUtils.isEmpty(buttonColor)) {
            // parseColor throws IllegalArgumentException for a string it does not recognise, so a
            // bad theme value fails the bind.
            button.setBackgroundColor(Color.parseColor(buttonColor));
        }
        if (!TextUtils.isEmpty(buttonTitleColor)) {
            button.setTextColor(Color.parseColor(buttonTitleColor));
        }
        GradientDrawable frame = null;
        // A frame needs both a nonzero style and a colour: style 1 with "#FF0000" draws a 4 px red
        // stroke, and style 0 draws none.
        if (frameStyle != 0 && !TextUtils.isEmpty(frameColor)) {
            frame = new GradientDrawable();
            frame.setStroke(4, Color.parseColor(frameColor));
        }
        // Setting null when no frame applies clears a frame left on a recycled row.
        holder.itemView.setBackground(frame);
        holder.itemView.setOnClickListener(v -> onItemClick(banner));
    }

    /**
     * What a tap reports: how to open the link (type), its label, and the link itself.
     */
    public static class Item {
        private final Banner.DisplayMode type;
        private final String title;
        private final String value;

        Item(Banner.DisplayMode type, String title, String value) {
            this.type = type;
            this.title = title;
            this.value = value;
        }

        public Banner.DisplayMode getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    public static class Banner extends Item {
        public enum DisplayMode {non, web, phone, email, fb, yt, ig, line}

        private final String image;

        public Banner(DisplayMode displayMode, String title, String image, String link) {
            super(displayMode, title, link);
            this.image = image;
        }
    }
}

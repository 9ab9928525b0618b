/*
 * Draws the given shortcut list as one horizontal row; each cell is an icon loaded from its URI
 * above a title. setItems replaces the list and redraws. A tap passes the Item to the subclass's
 * onItemClick, where getType picks how getValue, the link, is opened.
 */
package adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The brand's own shortcuts on Home (base settings): a row of icons with titles; a tap reports the
 * shortcut, whose action says what its link is.
 */
public abstract class CustomShortcutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Item> items;

    public CustomShortcutAdapter(List<Item> items) {
        this.items = items;
    }

    public abstract void onItemClick(Item item);

    public void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Replaces any layout manager with a horizontal one.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public int getItemCount() {
        // items is stored as given, so it must not be null.
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_shortcut, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Item item = items.get(position);
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.img_shortcut)).setImageURI(item.icon);
        TextView title = holder.itemView.findViewById(R.id.txt_shortcut);
        title.setText(item.getTitle());
        // An empty or null colour keeps the layout's text colour; any other value must parse with
        // Color.parseColor, such as "#333333", or the bind throws IllegalArgumentException.
        if (!TextUtils.isEmpty(item.color)) {
            title.setTextColor(Color.parseColor(item.color));
        }
        holder.itemView.setOnClickListener(v -> onItemClick(item));
    }

    /**
     * One shortcut: its type is fixed at construction and the rest is set afterwards; rows are
     * drawn in list order.
     */
    public static class Item {
        public enum Action {non, web, phone, email, fb, yt, ig, line}

        /**
         * Same eight names as AdAdapter.Banner.DisplayMode, but a separate enum type, so a value
         * of one cannot stand for the other.
         */
        private final Action type;
        private String title;
        private String icon;
        private String link;
        private String color;
        private int sort;

        public Item(Action type) {
            this.type = type;
        }

        public Action getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        /**
         * The link: a page, a phone number, an e-mail address or a social account.
         */
        public String getValue() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}

/*
 * Holds rows as three-string arrays, added one at a time through addRow, and binds each into
 * item_introduction, hiding the picture when its URL is null. Subclasses supply onRowClick, which
 * receives the row's position so they can look up their own data in a list kept in the same order.
 */
package introduction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a picture, a name and a line of text; a tap reports the row.
 */
public abstract class InfoRowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each entry is {name, picture URL, text} in that index order, as read in onBindViewHolder.
     */
    private final List<String[]> rows = new ArrayList<>();

    public abstract void onRowClick(int position);

    /**
     * Adds a row: its name, its picture's URL (null for none) and its text.
     */
    public void addRow(String name, String pictureUrl, String text) {
        rows.add(new String[]{name, pictureUrl, text});
        // Notifies only the new last position, so rows can arrive one by one from a network
        // callback without a full refresh.
        notifyItemInserted(rows.size() - 1);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous holder is enough because binding looks up the views on itemView each
        // time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_introduction, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int row = position;
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(rows.get(row)[0]);
        SimpleDraweeView picture = holder.itemView.findViewById(R.id.img_picture);
        picture.setVisibility(rows.get(row)[1] == null ? View.GONE : View.VISIBLE);
        picture.setImageURI(rows.get(row)[1]);
        ((TextView) holder.itemView.findViewById(R.id.txt_description)).setText(rows.get(row)[2]);
        // The position is captured at bind time; rows are only ever appended, so it keeps pointing
        // at this row.
        holder.itemView.setOnClickListener(v -> onRowClick(row));
    }
}

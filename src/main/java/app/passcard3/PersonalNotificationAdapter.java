/*
 * Shows PersonalNotification items in a vertical list, filling the title, time and content views
 * of item_notification on each bind.
 */
package app.passcard3;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.ArrayList;

import response.PersonalNotification;

/**
 * A message feed: each message's title, time and text.
 */
public class PersonalNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The wildcard lets subclasses pass lists of a PersonalNotification subtype, as
     * SystemNotificationAdapter does. It also makes the list read-only here: items can be read as
     * PersonalNotification but not added.
     */
    private ArrayList<? extends PersonalNotification> items;

    public PersonalNotificationAdapter(ArrayList<? extends PersonalNotification> items) {
        this.items = items;
    }

    public void setItems(ArrayList<? extends PersonalNotification> items) {
        this.items = items;
        // Replaces the whole list and redraws every row; no per-item change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; its views are
        // looked up again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PersonalNotification item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txt_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.txt_time)).setText(item.getTime());
        ((TextView) holder.itemView.findViewById(R.id.txt_content)).setText(item.getContent());
    }
}

/*
 * Lists records with a title and content, and falls back to the base adapter's empty-state view
 * when there are none. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all
 * apply the same emptiness test. The base class therefore handles the whole empty case, and this
 * class handles records with the item_record layout. A tap on a row passes its record to
 * onItemClick, which subclasses provide.
 */
package app.passcard3;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.ArrayList;

import app.adapter.ItemClickHandler;
import adapter.RecordListAdapterBase;

public abstract class RecordListAdapter extends RecordListAdapterBase implements ItemClickHandler<RecordListAdapter.RecordItem> {

    /**
     * Holds the caller's list itself, not a copy, so edits to it show up once the adapter is
     * notified; it is never null.
     */
    private ArrayList<RecordItem> records = new ArrayList<>();

    /**
     * Plain data holder; bindRecord shows only the title and the content.
     */
    public static class RecordItem {
        private String content;
        private String note;
        private String subtitle;
        private String title;

        public String getContent() {
            return this.content;
        }

        public String getNote() {
            return this.note;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public String getTitle() {
            return this.title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A null list keeps the empty default, which leads to the empty-state view.
     */
    public RecordListAdapter(ArrayList<RecordItem> records) {
        if (records != null) {
            this.records = records;
        }
    }

    @Override
    public int getItemCount() {
        //無資料時,交由父類別顯示無紀錄
        if (this.records.isEmpty()) {
            return super.getItemCount();
        }
        return this.records.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.records.isEmpty()) {
            return super.getItemViewType(position);
        }
        return R.layout.item_record;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (this.records.isEmpty()) {
            // The empty image is set before the base class binds its empty view.
            setEmptyImage(holder.itemView.getContext().getResources().getDrawable(R.drawable.img_empty));
            super.onBindViewHolder(holder, position);
        } else {
            getItemViewType(position);
            bindRecord((RecordViewHolder) holder, position);
        }
    }


    private void bindRecord(RecordViewHolder holder, int position) {
        final RecordItem item = this.records.get(position);
        holder.titleView.setText(item.getTitle());
        // An empty or null title hides the title view; the content is set as it is.
        holder.titleView.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);

        holder.contentView.setText(item.getContent());

        // The listener captures the record itself rather than the position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.records.isEmpty()) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // Here viewType is item_record, which is inflated as the row layout.
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new RecordViewHolder(view);
    }


    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView titleView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.item_title);
            this.contentView = itemView.findViewById(R.id.item_content);
        }
    }
}

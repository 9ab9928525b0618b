/*
 * Shows usage records in a RecyclerView as header rows carrying a date text and child rows
 * carrying a name, tag, duration and signed amount. Each RecordItem's id string picks a layout id
 * in getItemViewType. onCreateViewHolder inflates that layout into a HeaderHolder or UsageHolder,
 * and onBindViewHolder sends the holder to the matching bind method. Records are replaced with
 * updateRecords, which also redraws. The context stored by the three-argument constructor supplies
 * the colours used while binding.
 */
package ui.passcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import adapter.RecordListAdapterBase;

public class RecordAdapter
        extends RecordListAdapterBase {
    /**
     * Kept non-null because setRecords swaps a null argument for an empty list.
     */
    private List<RecordItem> records = new ArrayList<>();

    private FragmentManager fragmentManager;
    /**
     * Read in bindUsageHolder for colours; set by the three-argument constructor after the chained
     * constructor returns.
     */
    private Context context;
    private DisplayMetrics displayMetrics;

    /**
     * The context must be an Activity, since it is cast to reach the WindowManager whose default
     * display fills displayMetrics.
     */
    RecordAdapter(Context context) {
        super();

        WindowManager windowManager = ((Activity) context).getWindowManager();
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected boolean isAutoHeight() {
        return true;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The id string, not a numeric id, selects the layout: "CHILD" gives the usage child row,
        // and "HEADER" or any other value gives the header row. It must be non-null, because a
        // switch on a null String throws.
        String id = records.get(position).getId();
        switch (id) {
            case "HEADER":
                return R.layout.item_passcard_usage_record_header;
            case "CHILD":
                return R.layout.item_passcard_usage_record_child;
            default:
                return R.layout.item_passcard_usage_record_header;
        }
    }

    /**
     * Keeps the caller's list by reference and does not notify; updateRecords adds the
     * notification.
     */
    void setRecords(List<RecordItem> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.records = records;
    }

    public RecordAdapter(Context context, FragmentManager fragmentManager, List<RecordItem> records) {
        this(context);
        this.fragmentManager = fragmentManager;
        setRecords(records);
        this.context = context;
    }

    public void updateRecords(List<RecordItem> records) {
        setRecords(records);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The default label and the header case both bind a header, matching the fallback in
        // getItemViewType, so the cast matches the holder made in onCreateViewHolder.
        switch (getItemViewType(position)) {
            case R.layout.item_passcard_usage_record_child:
                bindUsageHolder((UsageHolder) holder, position);
                break;
            default:
            case R.layout.item_passcard_usage_record_header:
                bindHeaderHolder((HeaderHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id, inflated directly without attaching it to the parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.item_passcard_usage_record_child:
                return new UsageHolder(v);
            default:
            case R.layout.item_passcard_usage_record_header:
                return new HeaderHolder(v);

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    private void bindUsageHolder(final UsageHolder holder, int position) {
        RecordItem item = records.get(position);

        holder.name.setText(item.getName());
        // A null or empty tag hides validStatus with GONE, and a non-empty tag makes it visible
        // again, which matters for recycled rows.
        if (TextUtils.isEmpty(item.getTag())) {
            holder.validStatus.setVisibility(View.GONE);
        } else {
            holder.validStatus.setVisibility(View.VISIBLE);
            holder.validStatus.setText(item.getTag());
        }
        holder.duration.setText(item.getDuration());
        // Unlimited validity shows the bare amount in the content colour at 16sp whatever the
        // type, so amount "5" shows as 5.
        if (item.getValidity().equals("unlimited")) {
            holder.status.setText(item.getAmount());
            holder.status.setTextColor(context.getResources().getColor(R.color.color_textView_content));
            holder.status.setTextSize(16f);
        } else {
            // Other rows sign the amount by type: "deposit" adds a + prefix in the configured
            // highlight colour, so "30" shows as +30. "use", "expired" and "revoke" add a - prefix
            // in the content colour, and any other type shows empty text.
            if (item.getType().equals("deposit")) {
                holder.status.setText("+" + item.getAmount());
                holder.status.setTextColor(Color.parseColor(AppConfig.highlightColor));
            } else if (item.getType().equals("use")) {
                holder.status.setText("-" + item.getAmount());
                holder.status.setTextColor(context.getResources().getColor(R.color.color_textView_content));
            } else if (item.getType().equals("expired")) {
                holder.status.setText("-" + item.getAmount());
                holder.status.setTextColor(context.getResources().getColor(R.color.color_textView_content));
            } else if (item.getType().equals("revoke")) {
                holder.status.setText("-" + item.getAmount());
                holder.status.setTextColor(context.getResources().getColor(R.color.color_textView_content));
            } else {
                holder.status.setText("");
            }

            // The text size is set in both branches, 20sp here and 16sp above, so a recycled
            // holder never keeps the other branch's size.
            holder.status.setTextSize(20f);
        }

    }

    private void bindHeaderHolder(final HeaderHolder holder, int position) {
        RecordItem item = records.get(position);

        // Header rows show only headerText, which has no default and stays null until set.
        holder.dateText.setText(item.getHeaderText());
    }

    /**
     * Row model: id is fixed at construction and picks the layout, headerText serves header rows,
     * and the remaining strings, all defaulting to "", serve child rows.
     */
    public static class RecordItem {

        private String validity = "";
        private String name = "";
        private String duration = "";
        private String amount = "";
        private String type = "";
        private String tag = "";
        private String id;
        private String headerText;

        public RecordItem(String id) {
            this.id = id;
        }

        public String getValidity() {
            return validity;
        }

        public String getName() {
            return name;
        }

        public String getDuration() {
            return duration;
        }

        public String getAmount() {
            return amount;
        }

        public String getType() {
            return type;
        }

        public String getTag() {
            return tag;
        }

        public String getId() {
            return id;
        }

        public String getHeaderText() {
            return headerText;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }
    }

    /**
     * Looks up the four text views of a child row once per inflated view.
     */
    public class UsageHolder
            extends RecyclerView.ViewHolder {
        protected TextView name;
        protected TextView validStatus;
        protected TextView duration;
        protected TextView status;

        public UsageHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_ticket_icon_name);
            validStatus = itemView.findViewById(R.id.txt_valid_status);
            duration = itemView.findViewById(R.id.txt_duration);
            status = itemView.findViewById(R.id.txt_status);
        }
    }

    /**
     * Holds the date text view of a header row.
     */
    public class HeaderHolder
            extends RecyclerView.ViewHolder {
        private TextView dateText;

        public HeaderHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.item_date);
        }
    }
}

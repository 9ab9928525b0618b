/*
 * Lists purchase records in a RecyclerView with one row layout and opens a dialog when a row is
 * tapped. The records list is replaced through setRecords or updateRecords, and bindRecordHolder
 * turns each RecordItem into the row's icon, name, date, price and status badge. A row whose name
 * equals the invalid-project string gets a tinted icon and no price. Tapping a record with empty
 * project and detail ids opens InvalidProjectDialog with its invalid reasons, and tapping any
 * other record opens ProjectDetailDialog. The isDialogShowing flag, set in showInvalidDialog2 and
 * cleared by a delayed Handler callback, holds back repeat invalid dialogs for two seconds.
 */
package ui.passcard;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.passcard.InvalidProjectDialog;
import dialog.ProjectDetailDialog;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import passcard.DepositRecordResponse;

import adapter.RecordListAdapterBase;

import util.AppLog;
import util.DrawableFactory;
import util.ViewStyler;

public class PurchaseRecordAdapter
        extends RecordListAdapterBase {
    /**
     * Starts empty and stays non-null, because setRecords turns a null argument into an empty
     * list.
     */
    private List<RecordItem> records = new ArrayList<>();
    /**
     * Used to show both dialogs; set only by the three-argument constructor.
     */
    private FragmentManager fragmentManager;
    /**
     * Debounce flag for showInvalidDialog2, true from the moment an invalid dialog is shown until
     * the delayed reset runs.
     */
    boolean isDialogShowing = false;

    /**
     * Read by showInvalidDialog2 for the dialog title; set only by the three-argument constructor.
     */
    private Context context;

    private DisplayMetrics displayMetrics;

    /**
     * The context is cast to Activity to reach its WindowManager, so a non-Activity context throws
     * ClassCastException; the default display's metrics are filled in here.
     */
    public PurchaseRecordAdapter(Context context) {
        super();

        WindowManager windowManager = ((Activity)context).getWindowManager();
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    protected boolean isAutoHeight() {
        return true;
    }

    @Override
    public int getItemCount() {
        // There is no empty-state row in this adapter: an empty list gives zero rows.
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses the same layout id, which doubles as the view type.
        return R.layout.item_passcard_purchase_record;
    }

    /**
     * Stores the list by reference without notifying the RecyclerView; updateRecords adds
     * notifyDataSetChanged for changes after construction.
     */
    void setRecords(List<RecordItem> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        this.records = records;
    }

    /**
     * Chains to the one-argument constructor for the display metrics, then stores the fragment
     * manager, records and context that binding and the dialogs read.
     */
    public PurchaseRecordAdapter(Context context,FragmentManager fragmentManager, List<RecordItem> records) {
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
        // getItemViewType returns only the purchase record layout, so every row reaches
        // bindPurchaseRecord.
        switch (getItemViewType(position)) {
            case R.layout.item_passcard_purchase_record:
                bindPurchaseRecord((PurchaseRecordHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the layout id itself, inflated without attaching so that RecyclerView
        // can add the view.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            default:
            case R.layout.item_passcard_purchase_record:
                return new PurchaseRecordHolder(v);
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

    private void bindPurchaseRecord(PurchaseRecordHolder holder, int position) {
        bindRecordHolder(holder, position);
    }

    /**
     * Takes the base RecordViewHolder, so any holder with the same five views can be bound. The
     * click listener is rebuilt on each bind and captures this item and position, so a recycled
     * view opens the dialog for the record it currently shows.
     */
    private void bindRecordHolder(final RecordViewHolder holder, int position) {
        RecordItem item = records.get(position);
        holder.name.setText(item.getName());
        // The row counts as an invalid-project entry only when its name exactly equals the
        // localized invalid-project string; then the tinted invalid icon shows, the date goes into
        // validStatus and the price view is hidden.
        if (item.getName().equals(holder.itemView.getContext().getResources().getString(R.string.timecount_purchase_invalid_project))) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.invalid_program);
            ViewStyler.setImageTint(holder.icon, holder.itemView.getContext().getResources().getColor(R.color.color_toolbar_textView_content));
            holder.validStatus.setText(item.getDate());
            holder.duration.setVisibility(View.GONE);
        } else {
            // The icon is hidden and the duration shown explicitly because holders are recycled
            // from invalid-project rows.
            holder.icon.setVisibility(View.GONE);
            holder.validStatus.setText(item.getDate());
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(item.getPrice());
        }
        // Unused records hide the status badge entirely; used ones show statusText in one of two
        // colour schemes.
        if (item.isUsed()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(item.getStatusText());
            // Status text equal to the deduct-fail string gets white text on the pending
            // background, and any other status text, including an empty one, gets the timecard tag
            // colours. Both branches set the text colour and the background, so a recycled row
            // does not keep the other scheme.
            if (item.getStatusText()
                    .equals(holder.itemView.getContext().getResources()
                    .getString(R.string.timecount_purchase_project_status_deduct_fail))) {
                TextView statusText = holder.status;
                statusText.setTextColor(statusText.getContext().getResources().getColor(R.color.color_FFFFFFFF));
                View statusView = holder.status;
                ViewStyler.setBackground(statusView,
                        DrawableFactory.roundRect(10, statusView.getContext().getResources().getColor(R.color.color_tag_pending_layout_background),
                        holder.status.getContext().getResources().getColor(R.color.color_tag_pending_layout_background)));
            } else {
                TextView statusText = holder.status;
                statusText.setTextColor(statusText.getContext().getResources().getColor(R.color.color_timecard_tag_layout_text));
                View statusView = holder.status;
                ViewStyler.setBackground(statusView,
                        DrawableFactory.roundRect(10, statusView.getContext().getResources().getColor(R.color.color_timecard_tag_layout_background),
                        holder.status.getContext().getResources().getColor(R.color.color_timecard_tag_layout_background)));
            }
        } else {
            holder.status.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The log line tags the row with the position captured at bind time, for example
                // "[ 3 ] " followed by the detail text.
                AppLog.log("ListAdapter_purchase_history", "[ " + position + " ] " + item.getDetailText());
                // records without project and detail ids list their invalid reasons instead
                if (item.projectId.equals("") && item.detailId.equals("")) {
                    PurchaseRecordAdapter.this.showInvalidDialog2(item.getInvalidReasons());
                } else {
                    ProjectDetailDialog dialog = new ProjectDetailDialog();
                    dialog.setTitle(holder.itemView.getContext().getResources().getString(R.string.timecount_purchase_project_detail));
                    dialog.setProjectId(item.projectId);
                    dialog.setDetailId(item.detailId);
                    dialog.setPrice(item.price);
                    // detailEnabled is passed only when true; when it is false the dialog keeps
                    // its own default.
                    if (item.detailEnabled) {
                        dialog.setDetailEnabled(true);
                    }
                    // Shown on the adapter's fragment manager under the same tag the invalid
                    // dialog uses.
                    dialog.show(PurchaseRecordAdapter.this.fragmentManager, "ListAdapter_purchase_history");
                }
            }
        });
    }

    /**
     * Concrete holder type for the purchase row layout, adding nothing to RecordViewHolder.
     */
    public class PurchaseRecordHolder
            extends RecordViewHolder {

        public PurchaseRecordHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Row model whose strings default to "" and whose flags default to false, so unset fields bind
     * as blank text with the status badge hidden; invalidReasons stays null unless set. Empty
     * projectId and detailId make a tap open the invalid-reasons dialog instead of the detail
     * dialog.
     */
    public static class RecordItem {
        private String name = "";
        private String price = "";
        private String date = "";
        private boolean used = false;
        private String statusText = "";
        private String detailText = "";
        private String projectId = "";
        private String detailId = "";
        private boolean detailEnabled = false;
        private List<DepositRecordResponse.InvalidDeposit> invalidReasons =null;

        public List<DepositRecordResponse.InvalidDeposit> getInvalidReasons() {
            return invalidReasons;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getDetailText() {
            return detailText;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getDate() {
            return date;
        }

        public boolean isUsed() {
            return used;
        }

        public void setDetailEnabled(boolean detailEnabled) {
            this.detailEnabled = detailEnabled;
        }

        public void setInvalidReasons(List<DepositRecordResponse.InvalidDeposit> invalidReasons) {
            this.invalidReasons = invalidReasons;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }


        public void setDate(String date) {
            this.date = date;
        }

        public void setUsed(boolean used) {
            this.used = used;
        }
    }

    /**
     * Finds the icon and the four text views once per inflated row; the fields are protected so
     * subclasses such as PurchaseRecordHolder share them.
     */
    class RecordViewHolder
            extends RecyclerView.ViewHolder {
        protected SimpleDraweeView icon;
        protected TextView name;
        protected TextView validStatus;
        protected TextView duration;
        protected TextView status;

        public RecordViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.img_icon);
            name = itemView.findViewById(R.id.txt_ticket_icon_name);
            validStatus = itemView.findViewById(R.id.txt_valid_status);
            duration = itemView.findViewById(R.id.txt_duration);
            status = itemView.findViewById(R.id.txt_status);
        }
    }
    /**
     * The flag is checked and set before the dialog is shown, so repeat calls during the next two
     * seconds do nothing. For example, taps at 0 ms and 500 ms open one dialog, and a tap at 2100
     * ms opens another, because the reset depends on elapsed time and not on the dialog being
     * dismissed.
     */
    public   void showInvalidDialog2(final List<DepositRecordResponse.InvalidDeposit> invalidItem) {
        if (!isDialogShowing) {
            isDialogShowing = true;
            AppLog.log("ListAdapter_purchase_history", "showInvalidDialog() ");
            InvalidProjectDialog dialog = new InvalidProjectDialog();
            dialog.setTitle(context.getResources().getString(R.string.timecount_purchase_invalid_project));
            dialog.setInvalidItems(invalidItem);
            dialog.show(fragmentManager, "ListAdapter_purchase_history");
            //allow the dialog again after 2 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDialogShowing=false;
                }
            }, 2000);

        }
    }
}

/*
 * Renders DetailItems, each holding five label and value slots, a note and an alert flag, into
 * item_passcard_detail rows. Slot indexes line up across DetailItem's arrays, DetailHolder's view
 * arrays and the id lists in DetailHolder. Every bind rewrites all eleven text views through bind,
 * which hides an empty text and recolours only when a colour is given.
 */
package app.passcard3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.ArrayList;

/**
 * A program's detail: each row shows up to five label and value pairs (main, sub, payment,
 * original and remaining), a note, and an alert look for a payment that needs attention.
 */
public class PasscardDetailAdapter extends RecyclerView.Adapter<PasscardDetailAdapter.DetailHolder> {
    private ArrayList<DetailItem> items;

    public PasscardDetailAdapter(FragmentManager fragmentManager, ArrayList<DetailItem> items) {
        this.items = items;
    }

    public void setItems(ArrayList<DetailItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // items must be non-null, whether it comes from the constructor or from setItems.
        return items.size();
    }

    @NonNull
    @Override
    public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passcard_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DetailHolder holder, int position) {
        DetailItem item = items.get(position);
        for (int i = 0; i < 5; i++) {
            bind(holder.labels[i], item.labels[i], item.labelColors[i]);
            bind(holder.values[i], item.values[i], item.valueColors[i]);
        }
        bind(holder.note, item.note, 0);
        // The alert is carried by the activated state, so state-list backgrounds and colours in
        // the row can give an alerting payment its own look; false resets a recycled row.
        holder.itemView.setActivated(item.alert);
    }

    private static void bind(TextView view, String text, int color) {
        view.setText(text);
        // Null or empty text makes the view GONE, so an unset label or value takes no space and
        // the row closes up around it.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        // Colour 0 means keep the current colour, so 0 (transparent black) can't be set, and a
        // recycled view keeps the last non-zero colour it was given.
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    static class DetailHolder extends RecyclerView.ViewHolder {
        final TextView[] labels = new TextView[5];
        final TextView[] values = new TextView[5];
        final TextView note;

        DetailHolder(View itemView) {
            super(itemView);
            // Both id arrays follow the slot order used by DetailItem; reordering one without the
            // other swaps what a row shows.
            int[] labelIds = {R.id.txt_label, R.id.txt_sub_label, R.id.txt_pay_label, R.id.txt_org_label, R.id.txt_remain_label};
            int[] valueIds = {R.id.txt_value, R.id.txt_sub_value, R.id.txt_pay_value, R.id.txt_org_value, R.id.txt_remain_value};
            for (int i = 0; i < 5; i++) {
                labels[i] = itemView.findViewById(labelIds[i]);
                values[i] = itemView.findViewById(valueIds[i]);
            }
            note = itemView.findViewById(R.id.txt_note);
        }
    }

    public static class DetailItem {
        private final String[] labels = new String[5];
        private final String[] values = new String[5];
        /**
         * Colours default to 0, so a slot whose colour is never set keeps whatever colour its view
         * already has.
         */
        private final int[] labelColors = new int[5];
        private final int[] valueColors = new int[5];
        private String note;
        private boolean alert;

        /**
         * Each setter writes one slot: the plain ones slot 0, Sub slot 1, Pay slot 2, Org slot 3
         * and Remain slot 4.
         */
        public void setLabel(String label) { labels[0] = label; }
        public void setValue(String value) { values[0] = value; }
        public void setLabelColor(int color) { labelColors[0] = color; }
        public void setValueColor(int color) { valueColors[0] = color; }
        public void setSubLabel(String label) { labels[1] = label; }
        public void setSubValue(String value) { values[1] = value; }
        public void setSubLabelColor(int color) { labelColors[1] = color; }
        public void setSubValueColor(int color) { valueColors[1] = color; }
        public void setPayLabel(String label) { labels[2] = label; }
        public void setPayValue(String value) { values[2] = value; }
        public void setPayLabelColor(int color) { labelColors[2] = color; }
        public void setPayValueColor(int color) { valueColors[2] = color; }
        public void setOrgLabel(String label) { labels[3] = label; }
        public void setOrgValue(String value) { values[3] = value; }
        public void setOrgLabelColor(int color) { labelColors[3] = color; }
        public void setOrgValueColor(int color) { valueColors[3] = color; }
        public void setRemainLabel(String label) { labels[4] = label; }
        public void setRemainValue(String value) { values[4] = value; }
        public void setRemainLabelColor(int color) { labelColors[4] = color; }
        public void setRemainValueColor(int color) { valueColors[4] = color; }

        public void setNote(String note) {
            this.note = note;
        }

        public void setAlert(boolean alert) {
            this.alert = alert;
        }
    }
}

/*
 * Lists theme-defined buttons as rounded tiles. The static bind draws one tile and wires its tap,
 * and onBindViewHolder passes it the row's item, the current style and the FragmentManager. A tap
 * with function "web" opens an EcInfoDialog titled with the button name on the button's info URL.
 * "phone" hands the info to PhoneDialer, and any other function opens a non-empty info as a URI
 * with ACTION_VIEW. Because bind is static, it can also style a single view outside this list.
 */
package button;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse.customBtnBean.btnBean;

import java.util.List;

import dialer.PhoneDialer;
import info.EcInfoDialog;

/**
 * The brand's own buttons on Home (from the theme): each shows its name in its colours and opens
 * what its function names (web: a page, phone: a call, anything else: its link).
 */
public class CustomButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentManager fragmentManager;
    private List<btnBean> items;
    private int style;

    public CustomButtonAdapter(Context context, FragmentManager fragmentManager, List<btnBean> items) {
        this.fragmentManager = fragmentManager;
        this.items = items;
    }

    /**
     * style 0 fills the buttons, any other style outlines them in their frame colour.
     */
    public void setStyle(int style, int ctrlStyle, int shadowStyle) {
        this.style = style;
        notifyDataSetChanged();
    }

    public void setItems(List<btnBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_button, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position), style, fragmentManager);
    }

    /**
     * Empty or null gives the fallback. Any other text goes to Color.parseColor, which throws
     * IllegalArgumentException if it is not a colour such as #RRGGBB.
     */
    static int color(String value, int fallback) {
        return TextUtils.isEmpty(value) ? fallback : Color.parseColor(value);
    }

    public static void bind(View view, final btnBean button, int style, final FragmentManager fragmentManager) {
        TextView name = view.findViewById(R.id.txt_button_name);
        name.setText(button.getBtnName());
        name.setTextColor(color(button.getBtnColor(), Color.BLACK));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16);
        // Style 0 fills the tile with the button's background colour (white if unset). Other
        // styles leave the fill transparent, so only the stroke shows.
        background.setColor(style == 0 ? color(button.getBackgroundColor(), Color.WHITE) : Color.TRANSPARENT);
        background.setStroke(2, color(button.getBtnFrameColor(), Color.LTGRAY));
        view.setBackground(background);
        view.setOnClickListener(v -> {
            if ("web".equals(button.getBtnFunc())) {
                EcInfoDialog dialog = new EcInfoDialog();
                dialog.setTitle(button.getBtnName());
                dialog.setUrl(button.getBtnInfo());
                dialog.show(fragmentManager, "CustomButton");
            } else if ("phone".equals(button.getBtnFunc())) {
                PhoneDialer.getInstance().dial(fragmentManager, button.getBtnInfo());
            } else if (!TextUtils.isEmpty(button.getBtnInfo())) {
                // startActivity throws ActivityNotFoundException when no app handles the URI.
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.getBtnInfo())));
            }
        });
    }
}

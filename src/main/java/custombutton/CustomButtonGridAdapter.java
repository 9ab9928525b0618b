/*
 * Supplies a grid's cells from a list of btnBean items. getView inflates item_custom_button only
 * when the grid passes no recycled view, then hands the cell, its item, the current style and the
 * fragment manager to CustomButtonAdapter.bind. setStyle stores a style and calls
 * notifyDataSetChanged so every visible cell is bound again with it; before any setStyle call,
 * style is 0.
 */
package custombutton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentManager;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse.customBtnBean.btnBean;

import java.util.List;

import button.CustomButtonAdapter;

/**
 * One page of the brand's buttons, as a grid.
 */
public class CustomButtonGridAdapter extends BaseAdapter {
    private final FragmentManager fragmentManager;
    private final List<btnBean> items;
    private int style;

    public CustomButtonGridAdapter(Context context, FragmentManager fragmentManager, List<btnBean> items) {
        this.fragmentManager = fragmentManager;
        this.items = items;
    }

    public void setStyle(int style, int ctrlStyle, int shadowStyle) {
        this.style = style;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_button, parent, false);
        }
        // Binding runs on every call, recycled or not, so a reused cell never keeps the previous
        // item's text or style.
        CustomButtonAdapter.bind(view, items.get(position), style, fragmentManager);
        return view;
    }
}

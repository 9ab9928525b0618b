package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

/**
 * A list whose view types are layout ids; a row with no type of its own is an empty row.
 */
public abstract class ListAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public int getItemViewType(int position) {
        return R.layout.item_empty;
    }
}

package adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

/**
 * A list that shows one placeholder row (an image and a text) while it has nothing to show; a
 * subclass answers for its own rows and hands the empty case to these methods.
 */
public abstract class RecordListAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Drawable emptyImage;
    private String emptyText;

    public void setEmptyImage(Drawable emptyImage) {
        this.emptyImage = emptyImage;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    /**
     * True for a list that grows with its rows inside a scrolling page.
     */
    protected boolean isAutoHeight() {
        return false;
    }

    @Override
    public int getItemCount() {
        // Here there is always exactly one row, the placeholder. A subclass with rows overrides
        // this and calls back into these methods for the empty case.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the view type, so it cannot clash with a subclass that uses its
        // own layout ids.
        return R.layout.item_empty;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps a layout manager that is already set, and adds a vertical one only when there is
        // none.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        // An auto-height list leaves scrolling to the page around it.
        recyclerView.setNestedScrollingEnabled(!isAutoHeight());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView imageView = holder.itemView.findViewById(R.id.img_empty);
        imageView.setImageDrawable(emptyImage);
        // With no image the view is hidden rather than left as an empty box.
        imageView.setVisibility(emptyImage == null ? View.GONE : View.VISIBLE);
        ((TextView) holder.itemView.findViewById(R.id.txt_empty)).setText(emptyText);
    }
}

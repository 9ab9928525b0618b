package listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to its last row, once per page.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int page = 1;
    private int loadedCount;

    protected abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int total = manager.getItemCount();
        // Fires once per list size when a downward scroll reaches the last row. With 20 rows it
        // calls onLoadMore(2, 20), and only growth past 20 allows page 3.
        if (dy > 0 && total > loadedCount && manager.findLastVisibleItemPosition() >= total - 1) {
            loadedCount = total;
            page++;
            onLoadMore(page, total);
        }
    }
}

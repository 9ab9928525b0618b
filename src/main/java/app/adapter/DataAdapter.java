package app.adapter;

/**
 * A list whose rows the member picks: the picked item and its position.
 */
public interface DataAdapter<T> {
    /**
     * position is the row's adapter position at the moment it was picked.
     */
    void onItemSelected(T item, int position);
}

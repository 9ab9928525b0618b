/*
 * Receives the item of a tapped row, of any type T.
 */
package app.adapter;

public interface ItemClickHandler<T> {
    void onItemClick(T item);
}

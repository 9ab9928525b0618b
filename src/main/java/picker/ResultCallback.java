package picker;

/**
 * What the member picked.
 */
public interface ResultCallback<T> {
    /**
     * Called once with the picked item.
     */
    void onResult(T item);
}

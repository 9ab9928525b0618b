/*
 * Callback carrying a position and a count when the page changes.
 */
package listener;

public interface PageChangeListener {
    void onPageChanged(int position, int count);
}

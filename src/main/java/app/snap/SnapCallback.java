/*
 * Receives the position a snapping list reports as newly snapped.
 */
package app.snap;

public interface SnapCallback {
    void onSnapPositionChanged(int position);
}

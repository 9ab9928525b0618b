package app.booking;

/**
 * What a booking cancel tells its screen: the seats are given back, or the dialog closed.
 */
public interface BookingCancelCallback {
    /**
     * Called only after the server has accepted the cancel and the dialog is dismissed.
     */
    void onCancelled();

    /**
     * Called on every close, so a successful cancel reports this as well as onCancelled.
     */
    void onDismissed();
}

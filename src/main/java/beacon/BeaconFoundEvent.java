package beacon;

/**
 * A Bluetooth LE device the scanner saw: its address, signal and advertised record.
 */
public class BeaconFoundEvent {
    private final String address;
    private final int rssi;
    private final byte[] scanRecord;

    public BeaconFoundEvent(String address, int rssi, byte[] scanRecord) {
        this.address = address;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        // Returns the same array the event was built with; changes to it show to every holder.
        return scanRecord;
    }
}

/*
 * Holds one seen beacon's identifiers as strings fixed at construction. Signal strength and
 * timestamp are the only fields updated later, through setRssi and setUpdatedAt. The address is
 * the only field that can be read back.
 */
package beacon;

/**
 * A beacon Home has seen, kept by address with its last signal and time.
 */
public class BeaconRecord {
    private final String uuid;
    private final String major;
    private final String minor;
    private String rssi;
    private final String txPower;
    private final String address;
    private long updatedAt;

    public BeaconRecord(String uuid, String major, String minor, String rssi, String txPower, String address, long updatedAt) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
        this.txPower = txPower;
        this.address = address;
        this.updatedAt = updatedAt;
    }

    public String getAddress() {
        return address;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}

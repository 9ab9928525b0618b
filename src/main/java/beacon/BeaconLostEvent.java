package beacon;

/**
 * A device that the last scan no longer saw.
 */
public class BeaconLostEvent {
    /**
     * Set once at construction and never changed.
     */
    private final String address;

    public BeaconLostEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}

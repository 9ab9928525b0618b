package beacon;

import java.util.Locale;

/**
 * An iBeacon advertisement: Apple's manufacturer record (0x004C, type 0x02, length 0x15) with the
 * proximity UUID, major, minor and the measured power.
 */
public class IBeacon {
    public long updatedAt;
    public String address;
    public int rssi;
    public String uuid;
    public int major;
    public int minor;
    public int txPower;

    /**
     * The beacon the event's record advertises, or null when the record is not an iBeacon's.
     */
    public static IBeacon from(BeaconFoundEvent event) {
        byte[] record = event.getScanRecord();
        // A match needs 25 bytes from i: 4 header bytes, 16 of UUID, 2 of major, 2 of minor and 1
        // of power. The first match wins.
        for (int i = 0; record != null && i + 25 <= record.length; i++) {
            // The company id is sent low byte first, so 0x4C comes before 0x00.
            if ((record[i] & 0xFF) == 0x4C && record[i + 1] == 0x00 && record[i + 2] == 0x02 && record[i + 3] == 0x15) {
                IBeacon beacon = new IBeacon();
                StringBuilder hex = new StringBuilder();
                for (int j = 0; j < 16; j++) {
                    hex.append(String.format(Locale.ROOT, "%02X", record[i + 4 + j]));
                    // Dashes after bytes 4, 6, 8 and 10 give the 8-4-4-4-12 UUID form.
                    if (j == 3 || j == 5 || j == 7 || j == 9) {
                        hex.append('-');
                    }
                }
                beacon.uuid = hex.toString();
                // Big-endian: bytes 0x01, 0x02 give major 258.
                beacon.major = ((record[i + 20] & 0xFF) << 8) | (record[i + 21] & 0xFF);
                beacon.minor = ((record[i + 22] & 0xFF) << 8) | (record[i + 23] & 0xFF);
                // Kept signed: byte 0xC5 gives -59.
                beacon.txPower = record[i + 24];
                beacon.address = event.getAddress();
                beacon.rssi = event.getRssi();
                return beacon;
            }
        }
        return null;
    }
}

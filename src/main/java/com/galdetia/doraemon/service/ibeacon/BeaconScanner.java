/*
 * Wraps Android's BluetoothLeScanner with one ScanCallback and two address sets that rotate at
 * each stopScan: seen collects the current scan, seenBefore keeps the one before. Losses are
 * worked out only when stopScan runs, so each scan needs a matching stop.
 */
package com.galdetia.doraemon.service.ibeacon;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import beacon.BeaconFoundEvent;
import beacon.BeaconLostEvent;
import beacon.IBeacon;

/**
 * Scans Bluetooth LE for iBeacons: each sighting is reported as found, and a beacon seen in one
 * scan but not in the next is reported as lost when that scan stops. Without Bluetooth LE it
 * reports nothing.
 */
@SuppressLint("MissingPermission")
public class BeaconScanner {
    public interface BeaconListener {
        void onBeaconFound(BeaconFoundEvent event);

        void onBeaconLost(BeaconLostEvent event);
    }

    private final BluetoothLeScanner scanner;
    private final BeaconListener listener;
    private Set<String> seen = new HashSet<>();
    /**
     * Addresses from the previous scan; it starts empty, so nothing is reported lost at the first
     * stop.
     */
    private Set<String> seenBefore = new HashSet<>();

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Carries the device address, the RSSI and the raw advertisement bytes, or null bytes
            // when the result has no scan record.
            BeaconFoundEvent event = new BeaconFoundEvent(result.getDevice().getAddress(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            if (IBeacon.from(event) != null) {
                // Found is reported for every matching result, but the set stores each address
                // once.
                seen.add(event.getAddress());
                listener.onBeaconFound(event);
            }
        }
    };

    public BeaconScanner(Context context, BeaconListener listener) {
        this.listener = listener;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // Any missing link leaves scanner null, which turns both scan methods into no-ops.
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
    }

    public synchronized void startScan() {
        if (scanner != null) {
            scanner.startScan(callback);
        }
    }

    public synchronized void stopScan() {
        if (scanner == null) {
            return;
        }
        scanner.stopScan(callback);
        // Example: scan one sees A and B, so its stop reports nothing and keeps {A, B}; scan two
        // sees B and C, so A is reported lost and {B, C} is kept.
        for (String address : seenBefore) {
            if (!seen.contains(address)) {
                listener.onBeaconLost(new BeaconLostEvent(address));
            }
        }
        seenBefore = seen;
        // A new set rather than clear(), because seenBefore now points at the old object and
        // clearing would empty it too.
        seen = new HashSet<>();
    }
}

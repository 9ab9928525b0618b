/*
 * A bound service that passes beacon found and lost events from a BeaconScanner to a single
 * registered callback. onCreate builds the scanner, the binder and the scan thread. Binding starts
 * that thread and a scan, and the binder hands the service to clients so they can call
 * setCallback. Unbinding clears the scanning flag, stops the scan and stops the service.
 */
package com.galdetia.doraemon.service.ibeacon;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import beacon.BeaconFoundEvent;
import beacon.BeaconLostEvent;

public class ScannerService extends Service implements BeaconScanner.BeaconListener {
    public interface ScanCallback {
        public void onBeaconFound(BeaconFoundEvent beaconDevice);
        public void onBeaconLost(BeaconLostEvent beaconDevice);
    }
    private ScannerService.LocalBinder binder;
    private ScannerService.ScanThread scanThread;
    /**
     * Volatile because the scan thread reads it while onUnbind, on the main thread, clears it.
     */
    private volatile boolean scanning;
    private BeaconScanner scanner;
    private ScanCallback callback;

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public ScannerService() {
    }

    @Override
    public void onBeaconLost(BeaconLostEvent event) {
        // Events are dropped until a client has set a callback.
        if (callback != null && event !=null ) {
            callback.onBeaconLost(event);
        }
    }

    @Override
    public void onBeaconFound(BeaconFoundEvent event) {
        if (callback != null && event != null ){
            callback.onBeaconFound(event);
        }
    }

    public class LocalBinder extends Binder {

        public ScannerService getService() {

            return ScannerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Starts the periodic loop and an immediate scan; the loop's first cycle also calls
        // startScan.
        this.scanThread.start();
        this.scanner.startScan();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.scanner = new BeaconScanner(this, this);
        this.binder = new ScannerService.LocalBinder();
        this.scanThread = new ScannerService.ScanThread();
        this.scanning = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The loop only sees the cleared flag after its current 35-second sleep ends, and then
        // exits.
        this.scanning = false;
        this.scanThread = null;
        this.scanner.stopScan();
        this.stopSelf();
        this.stopForeground(true);
        return super.onUnbind(intent);
    }

    // Restarts the scan every 35 seconds while the service is bound.
    private class ScanThread extends Thread {
        public ScanThread() {
        }

        @Override
        public void run() {
            super.run();
            // Each cycle scans for 35 seconds and then stops.
            while(scanning) {
                scanner.startScan();
                try {
                    Thread.sleep(35000L);
                    scanner.stopScan();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

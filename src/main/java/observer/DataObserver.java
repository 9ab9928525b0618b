/*
 * Logs each event it receives, as text, under the "DataObserver" tag, and does nothing else.
 */
package observer;

import java.util.Observable;
import java.util.Observer;

import util.AppLog;

public class DataObserver implements Observer {
    @Override
    public void update(Observable observable, Object event) {
        AppLog.log("DataObserver", String.valueOf(event));
    }
}

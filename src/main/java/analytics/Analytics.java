package analytics;

import util.AppLog;

/**
 * The usage tracker: each event goes to the app's log.
 */
public class Analytics {
    private static final Analytics instance = new Analytics();
    private final Tracker tracker = new Tracker();

    public static Analytics getInstance() {
        return instance;
    }

    public Tracker getTracker() {
        return tracker;
    }

    /**
     * Each event is logged by its name alone, through AppLog.
     */
    public static class Tracker {
        public void track(AnalyticsEvent event) {
            AppLog.log("Analytics", event.name());
        }
    }
}

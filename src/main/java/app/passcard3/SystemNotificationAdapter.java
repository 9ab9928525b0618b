package app.passcard3;

import java.util.ArrayList;

import response.SystemNotification;

/**
 * The system message feed, drawn as the personal one.
 */
public class SystemNotificationAdapter extends PersonalNotificationAdapter {
    /**
     * The system list is passed straight through to the personal feed's list handling.
     */
    public SystemNotificationAdapter(ArrayList<SystemNotification> items) {
        super(items);
    }
}

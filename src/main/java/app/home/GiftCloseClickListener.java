/*
 * Handles taps on the gift popup's layout by recording a close event with the analytics tracker
 * and then dismissing the popup window it was built with.
 */
package app.home;

import android.view.View;
import android.widget.PopupWindow;

import analytics.Analytics;
import analytics.AnalyticsEvent;

class GiftCloseClickListener implements View.OnClickListener {
    final GiftPopupCallback callback;
    final PopupWindow window;

    GiftCloseClickListener(GiftPopupCallback callback, PopupWindow window) {
        this.callback = callback;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseMain_GiftCard_Close);
        this.window.dismiss();
    }
}

// Stand-in for Google's old analytics library, which no registry serves and whose service can't be
// reached here: each hit of the running session is logged instead of sent.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
    private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();
    private String mAccountId;

    public static GoogleAnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void startNewSession(String accountId, int dispatchPeriod, Context context) {
        mAccountId = accountId;
    }

    public void trackPageView(String page) {
        send("page " + page);
    }

    public void trackEvent(String category, String action, String label, int value) {
        send("event " + category + "," + action + "," + label + "," + value);
    }

    public void stopSession() {
        mAccountId = null;
    }

    private void send(String hit) {
        if (mAccountId != null) {
            Log.i("analytics", hit);
        }
    }
}

package androidx.fragment.app;

import app.analytics.AnalyticsTracker;

/** The app's own helper under a library package name: logs an analytics event whose value is built from two parts. */
public final class a_2 {
    private a_2() {
    }

    public static void t(String first, String second, AnalyticsTracker tracker, String event) {
        AnalyticsTracker.logEvent(event, first + second);
    }
}

package androidx.fragment.app;

import app.analytics.AnalyticsTracker;

/** The app's own helper under a library package name: logs an analytics event whose value is built from two parts. */
public final class a_2 {
    private a_2() {
    }

    public static void t(String first, String second, AnalyticsTracker tracker, String event) {
        AnalyticsTracker.logEvent(event, first + second);
    }

    /** The size of dimension [dimenRes] in pixels, read through [view]'s context (the guide mask places its tip with it). */
    public static int e(android.view.View view, String contextName, int dimenRes) {
        return view.getContext().getResources().getDimensionPixelSize(dimenRes);
    }
}

package app.context;

import android.content.Context;

/** Reached as ContextCallback.holder: the main screen's interstitial loader, one per process. */
public final class ContextCallbackHolder {
    private ScreenAdLoader loader;

    public synchronized ScreenAdLoader getInstance(Context context) {
        if (loader == null) {
            loader = new ScreenAdLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return loader;
    }
}

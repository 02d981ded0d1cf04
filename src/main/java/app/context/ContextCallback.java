package app.context;

import android.content.Context;

public interface ContextCallback {
    /** The main screen's interstitial loader (see ContextCallbackHolder). */
    ContextCallbackHolder holder = new ContextCallbackHolder();

    void onAttach(Context context);

    void onDetach(Context context);
}

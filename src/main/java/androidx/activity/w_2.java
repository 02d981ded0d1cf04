package androidx.activity;

import android.window.OnBackInvokedCallback;

/** The app's own name (an R8 outline type) for a back callback registered with the API 33+ dispatcher. */
public interface w_2 extends OnBackInvokedCallback {
}

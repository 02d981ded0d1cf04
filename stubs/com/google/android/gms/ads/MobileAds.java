// Stand-in for the Google Mobile Ads SDK: every load ends in "no fill" through the real callbacks; nothing is shown.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean initialized;

    public static boolean isInitialized() { return initialized; }

    public static void initialize(Context context) { initialize(context, null); }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            NoFill.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter status map passed here is always empty; the SDK reports a status
                    // for each of its adapters.
                    listener.onInitializationComplete(new InitializationStatus(Collections.<String, Object>emptyMap()));
                }
            });
        }
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) { requestConfiguration = configuration; }

    public static RequestConfiguration getRequestConfiguration() { return requestConfiguration; }

    public static void openAdInspector(Context context, final OnAdInspectorClosedListener listener) {
        if (listener != null) {
            NoFill.post(new Runnable() {
                @Override
                public void run() {
                    // No inspector screen opens and the listener always gets an error, unlike the
                    // SDK, which opens the inspector.
                    listener.onAdInspectorClosed(new AdError(0, "Ad inspector is not available in the stand-in.", ERROR_DOMAIN));
                }
            });
        }
    }

    /**
     * Both volume calls are ignored here; the SDK applies them to the sound of its ads.
     */
    public static void setAppMuted(boolean muted) {}

    public static void setAppVolume(float volume) {}
}

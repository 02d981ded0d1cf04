// Stand-in for the Play Install Referrer client: there is no Play Store here, so every connection ends with FEATURE_NOT_SUPPORTED
// unless a test sets `nextResponse` (and `nextInstallReferrer`) first.
package referrerclient;

import android.content.Context;

public class ReferrerClient {
    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;
    public static final int FEATURE_NOT_SUPPORTED = 2;

    /** Hears the end of the connection attempt. */
    public interface StateListener {
        void onSetupFinished(int responseCode);

        void onServiceDisconnected();
    }

    public static int nextResponse = FEATURE_NOT_SUPPORTED;
    public static String nextInstallReferrer = "";

    public final Context context;
    private boolean connected;

    public ReferrerClient(Context context) {
        this.context = context;
    }

    public void connect(StateListener listener) {
        connected = nextResponse == OK;
        listener.onSetupFinished(nextResponse);
    }

    public boolean isReady() {
        return connected;
    }

    /** The referrer string of the install (empty when not connected). */
    public String getInstallReferrer() {
        return connected ? nextInstallReferrer : "";
    }

    public void endConnection() {
        connected = false;
    }
}

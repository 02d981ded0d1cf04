/*
 * Connects to a player app's media browser service and builds a MediaController from the session
 * token the browser hands out. The controller's updates go to a MediaCallback bound to the media
 * page. connect first calls release to drop any earlier controller and browser, then sets up fresh
 * state. The connection callback fills controller on a main-looper handler, and dispatchMediaKey
 * then sends key presses through it. All state lives in public fields that these methods share.
 */
package session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.util.List;

import app.media.control.MediaFragmentBinder;

/**
 * Used when the chosen player has no active media session visible to the notification listener:
 * connects to the player's MediaBrowserService and follows/controls the session it hands out.
 */
public class FallbackMediaController {
    public MediaController.Callback callback;
    public MediaBrowser.ConnectionCallback listener;
    public Handler handler;
    public MediaBrowser browser;
    public MediaController controller;

    /** @return whether the player offers a browser service to connect to. */
    public boolean connect(Context context, String packageName, MediaFragmentBinder binder) {
        if (packageName == null || packageName.isEmpty()) return false;
        Intent intent = new Intent("android.media.browse.MediaBrowserService").setPackage(packageName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        // Only the first matching service is used. With no match, false is returned before release
        // runs, so an existing connection stays in place.
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) return false;
        ComponentName component = new ComponentName(packageName, services.get(0).serviceInfo.name);
        // Unregisters the old controller callback and disconnects the old browser before their
        // fields are overwritten.
        release();
        // The application context is used so that the browser and controller do not hold on to the
        // context that was passed in.
        final Context appContext = context.getApplicationContext();
        final MediaCallback mediaCallback = new MediaCallback(binder);
        callback = mediaCallback;
        handler = new Handler(Looper.getMainLooper());
        listener = new MediaBrowser.ConnectionCallback() {
            @Override
            public void onConnected() {
                // Reads the field when the callback fires: if release ran in the meantime, browser
                // is null and no controller is built.
                MediaBrowser b = browser;
                if (b == null || handler == null) return;
                controller = new MediaController(appContext, b.getSessionToken());
                controller.registerCallback(mediaCallback, handler);
                // Shows the current track and state at once instead of waiting for the session's
                // next change.
                mediaCallback.pushCurrent(controller);
            }

            @Override
            public void onConnectionSuspended() {
                // A suspended connection drops only the controller; the browser object is kept.
                unregister();
            }
        };
        try {
            browser = new MediaBrowser(appContext, component, listener, null);
            browser.connect();
            return true;
        } catch (Exception e) {
            // If construction or connect throws, browser is cleared, but callback, handler and
            // listener stay set.
            browser = null;
            return false;
        }
    }

    public boolean dispatchMediaKey(int keyCode) {
        MediaController c = controller;
        // Returns false until onConnected has built a controller, and again after unregister or
        // release.
        if (c == null) return false;
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and a repeat count of 0, forming a single press; the
        // result is true only if both events were accepted.
        boolean down = c.dispatchMediaButtonEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        boolean up = c.dispatchMediaButtonEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
        return down && up;
    }

    void unregister() {
        // The callback is unregistered only when both fields are set; controller is cleared in
        // either case.
        if (controller != null && callback != null) {
            controller.unregisterCallback(callback);
        }
        controller = null;
    }

    public void release() {
        unregister();
        if (browser != null) {
            try {
                // Exceptions from disconnect are swallowed, so release still clears browser.
                browser.disconnect();
            } catch (Exception ignored) {
            }
            browser = null;
        }
    }
}

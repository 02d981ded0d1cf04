/*
 * Tracks playback of the app whose package name AppSettings stores, and pushes its play state and
 * metadata to the fragment reached through fragmentBridge. tryConnectSession first looks for that
 * app among the active media sessions and registers a MediaCallback on the match. If nothing
 * matches, it falls back to a FallbackMediaController. The RemoteController client callbacks feed
 * the same fragment, converting legacy play states with toPlayerState. disconnect tears down
 * whichever path is live, and onDestroy also removes the active-sessions listener that
 * tryConnectSession registered.
 */
package lanrilor.soundspeaker.louder.media.service;

import app.media.control.MediaFragmentBinder;
import session.FallbackMediaController;
import session.MediaCallback;
import session.SessionsChangedListener;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;

import com.bumptech.glide.c_2;

import lanrilor.soundspeaker.louder.util.LocalBinder;
import app.audio.MediaAppHelper;
import app.config.AppSettings;

import java.util.List;

import lanrilor.soundspeaker.louder.media.MediaControllerFragment;

/**
 * MediaControllerService.
 * <p>
 * Follows the playback of the selected media app through its media session,
 * or through a fallback controller when no session is found, and passes the
 * play state and metadata to the bound MediaControllerFragment.
 */
public class MediaControllerService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    static {
        c_2.i("", "");
    }

    // Maps a RemoteControlClient play state to a PlaybackState state
    public static int toPlayerState(int state) {
        switch (state) {
            case RemoteControlClient.PLAYSTATE_BUFFERING:
                return PlaybackState.STATE_BUFFERING;
            case RemoteControlClient.PLAYSTATE_ERROR:
                return PlaybackState.STATE_ERROR;
            case RemoteControlClient.PLAYSTATE_FAST_FORWARDING:
                return PlaybackState.STATE_FAST_FORWARDING;
            case RemoteControlClient.PLAYSTATE_PAUSED:
                return PlaybackState.STATE_PAUSED;
            case RemoteControlClient.PLAYSTATE_PLAYING:
                return PlaybackState.STATE_PLAYING;
            case RemoteControlClient.PLAYSTATE_REWINDING:
                return PlaybackState.STATE_REWINDING;
            case RemoteControlClient.PLAYSTATE_STOPPED:
                return PlaybackState.STATE_STOPPED;
        }
        // Any value outside the seven listed legacy states, for example -1, falls through to
        // STATE_NONE rather than failing.
        return PlaybackState.STATE_NONE;
    }

    /**
     * Controller of the session whose package matched. It is set and cleared together with
     * mediaCallback, and whether it is null after the scan decides if the fallback is tried.
     */
    public MediaController mediaController = null;
    public MediaCallback mediaCallback = null;
    /**
     * Created and registered at most once per service lifetime by tryConnectSession, and removed
     * only in onDestroy.
     */
    public SessionsChangedListener sessionsListener = null;
    /**
     * Created lazily when no active session matches and reused on later attempts; disconnect
     * releases it and clears the reference.
     */
    public FallbackMediaController fallbackSession = null;

    public RemoteController remoteController;
    /**
     * Fragment link for the playback and metadata callbacks, which return without effect while it
     * is null; tryConnectSession hands its current value to MediaCallback and to the fallback.
     */
    public MediaFragmentBinder fragmentBridge;
    public LocalBinder<MediaControllerService> binder;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Created once here, so every onBind returns the same binder wrapping this service.
        binder = new LocalBinder<>(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // disconnect runs first, dropping fragmentBridge and releasing the controllers. Only then
        // is the sessions listener unregistered from the manager looked up with the string c_2.i
        // returns.
        disconnect();
        if (sessionsListener != null) {
            MediaSessionManager sessionManager = (MediaSessionManager) getSystemService(c_2.i("", ""));
            if (sessionManager != null) {
                sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            }
            sessionsListener = null;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public final void onClientChange(boolean clearing) {
        c_2.i("", "");
    }

    @Override
    public final void onClientPlaybackStateUpdate(int state) {
        c_2.i("", "");
        if (fragmentBridge == null) return;
        // The legacy state is converted first, then the fragment redraws from its playMode field.
        fragmentBridge.fragment.playMode = toPlayerState(state);
        fragmentBridge.fragment.refreshViews();
    }

    @Override
    public final void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        c_2.i("", "");
        c_2.i("", "");
        c_2.i("", "");
        c_2.i("", "");
        // Only the state reaches the fragment; the change time, position and speed are not
        // forwarded, so this behaves like the single-argument overload.
        if (fragmentBridge == null) return;
        fragmentBridge.fragment.playMode = toPlayerState(state);
        fragmentBridge.fragment.refreshViews();
    }


    @Override
    public final void onClientTransportControlUpdate(int transportControlFlags) {
        c_2.i("", "");
    }

    @Override
    public final void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // Builds a Bundle holding only the values the editor actually has. The bitmap and each
        // string are added only when non-null, so restoreState sees missing keys rather than null
        // entries.
        if (fragmentBridge != null) {
            Bundle info = new Bundle();
            Bitmap art = metadataEditor.getBitmap(100, null);
            if (art != null) {
                info.putParcelable(c_2.i("", ""), art);
            }
            String title = metadataEditor.getString(7, null);
            if (title != null) {
                info.putString(c_2.i("", ""), title);
            }
            String artist = metadataEditor.getString(2, null);
            // An artist equal to the string c_2.i returns is treated as absent and left out of the
            // bundle.
            if (artist != null && !artist.equals(c_2.i("", ""))) {
                info.putString(c_2.i("", ""), artist);
            }
            fragmentBridge.restoreState(info);
        }
    }

    /**
     * @return Whether the connection is successful.
     */
    public final boolean tryConnectSession() {
        // Returns false without touching any state when no target package is stored or
        // notification listener access is off; getActiveSessions for this component requires that
        // access.
        String pkg = AppSettings.getInstance(this).getText();
        if (TextUtils.isEmpty(pkg)) return false;
        if (!MediaAppHelper.isNotificationListenerEnabled(this)) return false;
        MediaSessionManager mgr = (MediaSessionManager) getSystemService(c_2.i("", ""));
        if (mgr != null) {
            if (mediaController != null && mediaCallback != null) { // 解绑原有MediaController(MediaSession)
                mediaController.unregisterCallback(mediaCallback);
                mediaController = null;
                mediaCallback = null;
                fallbackSession = null;
            }
            // Registered once and kept across calls; the listener is given this service so it can
            // reach it when sessions change.
            if (sessionsListener == null) {
                sessionsListener = new SessionsChangedListener(this);
                mgr.addOnActiveSessionsChangedListener(sessionsListener, new ComponentName(this, MediaControllerService.class));
            }
            // Look for the active session of the selected app
            List<MediaController> sessions = mgr.getActiveSessions(new ComponentName(this, MediaControllerService.class));
            // The first session whose package equals pkg wins, and later sessions from the same
            // app are ignored.
            for (MediaController c : sessions) {
                String packageName = c.getPackageName();
                c_2.i("", "");
                c_2.i("", "");
                boolean isEqual = pkg.equals(packageName);
                if (isEqual) {
                    mediaController = c;
                    break;
                }
            }
            if (mediaController != null) {
                c_2.i("", "");
                // The callback is built around fragmentBridge as it is at this moment, so a bridge
                // set later does not reach it; pushCurrent is handed the controller right after
                // registration.
                mediaCallback = new MediaCallback(fragmentBridge);
                mediaController.registerCallback(mediaCallback);
                mediaCallback.pushCurrent(mediaController);
                return true;
            }
        }

        // Reached when the session manager is unavailable or no active session matched. The
        // fallback gets the same package name and bridge, and the method returns true only if its
        // connect succeeds.
        if (mediaController == null) {
            if (fallbackSession == null) {
                fallbackSession = new FallbackMediaController();
            }
            if (fallbackSession.connect(this, pkg, fragmentBridge)) {
                c_2.i("", "");
                return true;
            }
        }

        return false;
    }

    public final void disconnect() {
        // Cleared first so the client callbacks stop updating the fragment as soon as teardown
        // starts.
        fragmentBridge = null;
        if (mediaController != null && mediaCallback != null) {
            mediaController.unregisterCallback(mediaCallback);
            mediaController = null;
            mediaCallback = null;
        }
        if (fallbackSession != null) {
            fallbackSession.release();
            fallbackSession = null;
        }

        // The RemoteController stays registered and referenced if the AudioManager lookup returns
        // null.
        if (remoteController != null) {
            AudioManager am = (AudioManager) getSystemService(c_2.i("", ""));
            if (am != null) {
                am.unregisterRemoteController(remoteController);
                remoteController = null;
            }
        }
    }
}

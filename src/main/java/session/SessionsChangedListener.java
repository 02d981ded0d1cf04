/*
 * When the active session list changes and the service's current controller is no longer in it,
 * unregisters its callback and clears the service's controller and callback fields. It then asks
 * the service to find a session again.
 */
package session;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.List;

import lanrilor.soundspeaker.louder.media.service.MediaControllerService;

/** The set of active media sessions changed: pick up the chosen player's session again. */
public class SessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final MediaControllerService service;

    public SessionsChangedListener(MediaControllerService service) {
        this.service = service;
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        MediaController current = service.mediaController;
        // Sessions are matched by token equality. With no current controller, or a null list, the
        // check is skipped and a reconnect is always attempted.
        if (current != null && controllers != null) {
            boolean stillActive = false;
            for (MediaController c : controllers) {
                if (c.getSessionToken().equals(current.getSessionToken())) {
                    stillActive = true;
                    break;
                }
            }
            if (stillActive) return;
        }
        if (current != null && service.mediaCallback != null) {
            current.unregisterCallback(service.mediaCallback);
        }
        service.mediaController = null;
        service.mediaCallback = null;
        // Errors from the reconnect are logged rather than thrown back into the session manager's
        // callback.
        try {
            service.tryConnectSession();
        } catch (Exception e) {
            android.util.Log.e("SessionsChanged", "reconnect", e);
        }
    }
}

/*
 * Binds to one MediaControllerFragment and does two things for it. It detaches the media callbacks
 * held by its service and by its session helper. It also restores the fragment's title, subtitle
 * and artwork from a saved Bundle, then refreshes its views. The two methods share no state apart
 * from the fragment.
 */
package app.media.control;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import com.bumptech.glide.c_2;

import consts.Constants;
import session.FallbackMediaController;
import lanrilor.soundspeaker.louder.media.MediaControllerFragment;
import lanrilor.soundspeaker.louder.media.service.MediaControllerService;

public final class MediaFragmentBinder {
    public final MediaControllerFragment fragment;

    public MediaFragmentBinder(MediaControllerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nulls the controller and callback on the bound service, and the callback, listener and
     * handler on both fallback controllers, so they keep no references through those fields. The
     * service part is skipped when no service is bound, but the fragment's own session helper is
     * still cleared.
     */
    public final void releaseMediaCallbacks() {
        MediaControllerService mediaControllerService = this.fragment.mediaService;
        MediaControllerFragment mediaControllerFragment = this.fragment;
        if (mediaControllerService != null) {
            mediaControllerService.mediaController = null;
            mediaControllerService.mediaCallback = null;
            FallbackMediaController fallbackMediaController = mediaControllerService.fallbackSession;
            if (fallbackMediaController != null) {
                fallbackMediaController.callback = null;
                fallbackMediaController.listener = null;
                fallbackMediaController.handler = null;
            }
        }
        FallbackMediaController fallbackMediaController2 = mediaControllerFragment.sessionHelper;
        if (fallbackMediaController2 != null) {
            fallbackMediaController2.callback = null;
            fallbackMediaController2.listener = null;
            fallbackMediaController2.handler = null;
        }
    }

    public final void restoreState(Bundle bundle) {
        // Touches the constants holder before the bundle is read.
        String tag = Constants.TAG;
        // Each getString passes a fallback from c_2.i, which is returned when the key is absent.
        String string = bundle.getString(c_2.i("", ""), c_2.i("", ""));
        MediaControllerFragment mediaControllerFragment = this.fragment;
        mediaControllerFragment.title = string;
        mediaControllerFragment.subtitle = bundle.getString(c_2.i("", ""), c_2.i("", ""));
        // From API 34 the typed lookup in ApiCompat is used. Older releases use the untyped
        // getParcelable and a cast.
        Bitmap bitmap = Build.VERSION.SDK_INT >= 34 ? (Bitmap) ApiCompat.getBitmapParcelable(bundle, c_2.i("", "")) : (Bitmap) bundle.getParcelable(c_2.i("", ""));
        MediaControllerFragment mediaControllerFragment2 = this.fragment;
        mediaControllerFragment2.artwork = bitmap;
        // Runs only after title, subtitle and artwork are all assigned, so the views show the
        // restored values together.
        mediaControllerFragment2.refreshViews();
    }
}

/*
 * Copies a media session's playback state, title, artist and artwork into the media page fragment
 * held by binder, then refreshes it. pushCurrent feeds a controller's present metadata and state
 * through the same handlers. As a result, a fresh connection shows data before the first change
 * arrives.
 */
package session;

import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import app.media.control.MediaFragmentBinder;
import lanrilor.soundspeaker.louder.media.MediaControllerFragment;

/** Follows the chosen player's media session and shows its track and play state on the media page. */
public class MediaCallback extends MediaController.Callback {
    public MediaFragmentBinder binder;

    public MediaCallback(MediaFragmentBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        if (binder == null || state == null) return;
        MediaControllerFragment fragment = binder.fragment;
        // playMode holds the raw PlaybackState constant, for example STATE_PLAYING.
        fragment.playMode = state.getState();
        fragment.refreshViews();
    }

    @Override
    public void onMetadataChanged(MediaMetadata metadata) {
        if (binder == null || metadata == null) return;
        MediaControllerFragment fragment = binder.fragment;
        String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
        String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
        Bitmap art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
        // METADATA_KEY_ART is preferred, with album art as the fallback; if both are missing,
        // artwork becomes null. A missing title or artist becomes an empty string.
        if (art == null) art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        fragment.title = title == null ? "" : title;
        fragment.subtitle = artist == null ? "" : artist;
        fragment.artwork = art;
        fragment.refreshViews();
    }

    @Override
    public void onSessionDestroyed() {
        if (binder == null) return;
        MediaControllerFragment fragment = binder.fragment;
        // A destroyed session resets only the play mode to STATE_NONE; title, subtitle and artwork
        // keep their last values.
        fragment.playMode = PlaybackState.STATE_NONE;
        fragment.refreshViews();
    }

    /** Shows the controller's current track and state right away. */
    public void pushCurrent(MediaController controller) {
        if (controller == null) return;
        // Each handler calls refreshViews, so the page is refreshed twice. A null metadata or
        // state is skipped by its handler's null check.
        onMetadataChanged(controller.getMetadata());
        onPlaybackStateChanged(controller.getPlaybackState());
    }
}

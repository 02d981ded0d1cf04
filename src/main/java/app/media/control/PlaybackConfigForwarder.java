/*
 * Forwards each change in the device's audio playback configurations to a VolumeController, whose
 * updateActiveState receives the full current list.
 */
package app.media.control;

import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;

import java.util.List;

public final class PlaybackConfigForwarder extends AudioManager.AudioPlaybackCallback {
    public final VolumeController handler;

    public PlaybackConfigForwarder(VolumeController playbackConfigHandler) {
        this.handler = playbackConfigHandler;
    }

    @Override
    public final void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> list) {
        super.onPlaybackConfigChanged(list);
        this.handler.updateActiveState(list);
    }
}

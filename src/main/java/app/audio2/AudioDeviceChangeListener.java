/*
 * Turns the platform's audio device callbacks into signals on the manager's volumeFlow, so a
 * change of output device can be acted on elsewhere. Additions seen within 5000 ms of the
 * manager's startTime are dropped, but removals are always forwarded. Because volumeFlow has one
 * buffer slot with DROP_OLDEST, tryEmit never fails, and a burst of device events collapses into
 * one pending signal.
 */
package app.audio2;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.os.SystemClock;

import com.bumptech.glide.c_2;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;

public final class AudioDeviceChangeListener extends AudioDeviceCallback {
    public final AudioEffectManager manager;

    public AudioDeviceChangeListener(AudioEffectManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfos) {
        // Each callback reads the manager afresh, so this listener keeps no state of its own
        // besides that reference.
        AudioEffectManager manager = this.manager;
        String tag = manager.tag;
        ArrayList<Pair<Integer, CharSequence>> list = null;
        if (audioDeviceInfos != null) {
            list = new ArrayList<>(audioDeviceInfos.length);
            for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
                list.add(new Pair<>(audioDeviceInfo.getId(), audioDeviceInfo.getProductName()));
            }
        }
        c_2.i("", "");
        Objects.toString(list);

        // Ignore device changes reported right after startup
        if (SystemClock.elapsedRealtime() - manager.startTime < 5000) {
            return;
        }
        c_2.i("", "");
        // A device added after the startup window goes out as a bare Unit signal; the collector is
        // not told which device it was.
        manager.volumeFlow.tryEmit(Unit.INSTANCE);
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfos) {
        AudioEffectManager manager = this.manager;
        String tag = manager.tag;
        ArrayList<Pair<Integer, CharSequence>> list = null;
        if (audioDeviceInfos != null) {
            list = new ArrayList<>(audioDeviceInfos.length);
            for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
                list.add(new Pair<>(audioDeviceInfo.getId(), audioDeviceInfo.getProductName()));
            }
        }
        c_2.i("", "");
        Objects.toString(list);
        c_2.i("", "");
        // A removal has no startup window, so even a device lost in the first seconds triggers a
        // signal.
        manager.volumeFlow.tryEmit(Unit.INSTANCE);
    }
}

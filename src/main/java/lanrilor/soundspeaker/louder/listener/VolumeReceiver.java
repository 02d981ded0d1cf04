/*
 * Forwards each broadcast it receives to the BoosterFragment held in volumeHolder.target by
 * calling syncVolume on it, and ignores broadcasts until volumeHolder is set.
 */
package lanrilor.soundspeaker.louder.listener;

import app.ads.TouchListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.booster.actions.BoosterFragment;

public final class VolumeReceiver extends BroadcastReceiver {
    public TouchListener volumeHolder;

    @Override
    public final void onReceive(Context context, Intent intent) {
        TouchListener holder = this.volumeHolder;
        if (holder == null) return;
        ((BoosterFragment) holder.target).syncVolume();
    }
}

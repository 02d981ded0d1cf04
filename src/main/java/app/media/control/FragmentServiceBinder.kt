/*
 * For kind 0, creates a BoundServiceConnection for the media fragment, binds
 * MediaControllerService with it and records whether the bind succeeded. Otherwise it reads the
 * device volume into the booster fragment, turns it into a rounded seek-bar percentage, saves it
 * and reports the change. The connection is stored on the fragment before bindService is called.
 */
package app.media.control

import android.content.Context
import android.content.Intent
import app.booster.actions.BoosterFragment
import app.util2.AppUtils
import lanrilor.soundspeaker.louder.media.MediaControllerFragment
import lanrilor.soundspeaker.louder.media.service.MediaControllerService
import app.audio.VolumeController2

/** Binds the media controller service for a fragment, or reloads the booster fragment's volume state. */
internal class FragmentServiceBinder(
    private val target: Any,
    private val context: Context,
    private val kind: Int, // 0 = media fragment, otherwise booster fragment
) : () -> Any {
    override operator fun invoke(): Any {
        when (kind) {
            0 -> {
                val fragment = target as MediaControllerFragment
                fragment.serviceConnection = BoundServiceConnection(fragment, 0)
                val intent = Intent(context, MediaControllerService::class.java)
                val connection = fragment.serviceConnection!!
                // Flag 1 is Context.BIND_AUTO_CREATE. isServiceBound holds bindService's boolean
                // result.
                fragment.isServiceBound = context.bindService(intent, connection, 1)
            }

            else -> {
                val fragment = target as BoosterFragment
                fragment.currentLevel = fragment.audioHelper.getVolume()
                val progress = AppUtils.roundFloat(
                    VolumeController2.getStreamVolume(context.applicationContext)
                        .levelToPercent(fragment.currentLevel),
                )
                fragment.volumeSeekBar.setProgress(progress)
                // A zero level is never stored as lastLevel, so the mute toggle always has the
                // last non-zero level and progress to restore.
                if (fragment.currentLevel != 0) {
                    fragment.lastLevel = fragment.currentLevel
                    fragment.seekProgress = progress
                }
                fragment.saveVolume()
                fragment.trackVolumeChange()
            }
        }
        return Unit
    }
}

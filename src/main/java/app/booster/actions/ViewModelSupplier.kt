/*
 * Supplier whose mode picks one of six actions on the booster fragment. Modes 0 and 1 return the
 * LevelViewModel or CounterViewModel scoped to the application object, or null when the fragment
 * has no activity. The other modes work on the fragment's volume state and return Unit: reapply
 * currentLevel, save the current volume as the last level, restore the last level, or reset the
 * thumb from the cached scale.
 */
package app.booster.actions

import androidx.lifecycle.ViewModelProvider
import app.config.AppSettings
import com.bumptech.glide.c_2
import lanrilor.soundspeaker.louder.EZBoosterApplication

class ViewModelSupplier(val owner: BoosterFragment, val mode: Int) : () -> Any? {
    override fun invoke(): Any? = when (mode) {
        0 -> {
            val activity = owner.activity
            val factory = activity?.let {
                val application = it.application
                if (application != null) {
                    // The application object serves as the ViewModelStoreOwner, so each call
                    // returns the same instance, which outlives any single activity or fragment.
                    ViewModelProvider(application as EZBoosterApplication, ViewModelProvider.AndroidViewModelFactory(application))
                        .get(LevelViewModel::class.java)
                } else null
            }
            factory
        }
        1 -> {
            val session = owner.activity
            session?.let {
                val application = it.application
                if (application != null) {
                    ViewModelProvider(application as EZBoosterApplication, ViewModelProvider.AndroidViewModelFactory(application))
                        .get(CounterViewModel::class.java)
                } else null
            }
        }
        2 -> {
            c_2.i("", "")
            c_2.i("", "")
            val helperModule = owner
            // These modes need the fragment's controls to be set; a missing one throws
            // UninitializedPropertyAccessException instead of being skipped.
            val audio = helperModule.audioHelper ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
            audio.setVolume(helperModule.currentLevel)
            Unit
        }
        3 -> {
            val fragment = owner
            val audio = fragment.audioHelper ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
            // Snapshot for a later restore: mode 4 puts back exactly this lastLevel and
            // seekProgress pair.
            fragment.lastLevel = audio.currentVolume()
            fragment.seekProgress = fragment.volumeSeekBar?.progress ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
            c_2.i("", "")
            c_2.i("", "")
            fragment.saveVolume()
            fragment.trackVolumeChange()
            Unit
        }
        4 -> {
            val fragment = owner
            // Restores the pair saved by mode 3, or by ProgressUpdater's non-zero level path, to
            // the audio helper and seek bar.
            fragment.currentLevel = fragment.lastLevel
            val lvl = fragment.currentLevel
            val audio = fragment.audioHelper ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
            audio.setVolume(lvl)
            val seekBar = fragment.volumeSeekBar ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
            seekBar.progress = fragment.seekProgress
            Unit
        }
        else -> {
            // skipNextUpdate is set before the thumb moves. It stays set even when the fragment
            // has no context and the thumb is left alone.
            owner.skipNextUpdate = true
            val ctx = owner.context
            ctx?.let {
                val thumb = owner.volumeThumb ?: throw UninitializedPropertyAccessException(c_2.i("", ""))
                thumb.setProgress(AppSettings.calendarHelper.getCalendarCache(it).primaryScale)
            }
            Unit
        }
    }
}

/*
 * Callback with three modes, keyed on its target. Mode 0 acts only on a true result. It dismisses
 * dialogs when the activity is below RESUMED. Otherwise it calls c_2.b0 with the ad config and an
 * ActivityTask in mode 4 and, when flag is false, stores a new version number and a strictly
 * increasing timestamp in default preferences. Mode 1 shows an option dialog that carries
 * ActivityTask mode 6. Other modes put a Drawable on an image view, toggle button or seek bar.
 */
package app.booster.actions

import android.graphics.drawable.Drawable
import android.view.KeyEvent
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatToggleButton
import androidx.lifecycle.Lifecycle
import app.audio.DialogManager
import app.config.AppSettings
import app.executors.CompatUtils
import app.permissions.PreferenceStore
import app.permissions.PreferenceStoreProvider
import com.bumptech.glide.c_2
import java.util.Date
import lanrilor.soundspeaker.louder.booster.BoosterActivity

class ToggleHandler(val target: KeyEvent.Callback, val flag: Boolean, val mode: Int) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val booster = target as BoosterActivity
                val drawable = p1 as Boolean

                if (drawable) {
                    try {
                        // Lifecycle states are ordered, so any state before RESUMED, such as
                        // STARTED, takes the dismiss branch.
                        if (booster.lifecycle.currentState < Lifecycle.State.RESUMED) {
                            DialogManager.dismiss()
                        } else {
                            c_2.b0(
                                booster,
                                booster.adConfig,
                                ActivityTask(booster, 4),
                                flag
                            )
                            if (!flag) {
                                val s = AppSettings.defaultEncoder
                                val cacheInfo = s.getCalendarCache(booster)
                                val currentVersion = cacheInfo.savedVersion
                                val getCache = s.getCalendarCache(booster)
                                // Saved version 100 becomes 200, and 300 becomes 540. The result
                                // goes into the cache and is written under versionKey.
                                val newVersion = if (currentVersion >= 240) currentVersion + 240 else currentVersion * 2
                                getCache.cachedVersion = newVersion
                                val provider = PreferenceStore.MANAGER
                                provider.getDefaultPreferences(getCache.context)
                                    .putInt2(newVersion, AppSettings.versionKey)

                                // Timestamps stay strictly increasing
                                var currentTime = System.currentTimeMillis()
                                // If the clock has not moved past the last stored value, or went
                                // backwards, the last value plus one is used. For example, a last
                                // value of 5000 and a current time of 4990 yields 5001.
                                if (currentTime > PreferenceStoreProvider.lastTimestamp) {
                                    PreferenceStoreProvider.lastTimestamp = currentTime
                                } else {
                                    currentTime = ++PreferenceStoreProvider.lastTimestamp
                                }

                                c_2.i("", "")
                                val date = Date(currentTime)
                                c_2.i("", "")
                                date.toString()
                                val getV = s.getCalendarCache(booster)
                                // The timestamp is stored the same way as the version: in the
                                // cache and in preferences under timestampKey.
                                getV.cachedTimestamp = currentTime
                                provider.getDefaultPreferences(getV.context).putLong2(
                                    currentTime,
                                    AppSettings.timestampKey
                                )
                            }
                        }
                    } catch (exc: Exception) {
                        // Exceptions from the resumed branch are caught here and handed to p_2.E,
                        // so they do not leave the callback.
                        android.support.v4.media.session.p_2.E(c_2.i("", ""), exc)
                    }
                }
            }
            1 -> {
                val booster = target as BoosterActivity
                val check = p1 as Boolean
                if (check) {
                    DialogManager.showDialog(
                        booster,
                        CompatUtils.showOptionDialog(booster, flag, ActivityTask(booster, 6), booster.adConfig)
                    )
                }
            }
            else -> {
                val d = p1 as Drawable
                val v = target as View
                // A view matching none of these types ignores the drawable. For a SeekBar, a true
                // flag sets the progress drawable and a false flag sets the thumb.
                when (v) {
                    is AppCompatImageView -> v.setImageDrawable(d)
                    is AppCompatToggleButton -> v.setButtonDrawable(d)
                    is SeekBar -> if (flag) v.progressDrawable = d else v.thumb = d
                }
            }
        }
    }
}

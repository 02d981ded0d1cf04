package app.vibration

import android.content.Context
import lanrilor.soundspeaker.louder.R

/** Vibration strength of the booster dial, chosen on the settings screen (3-step slider). */
enum class VibrateStrength(private val labelRes: Int) {
    LIGHT(R.string.vibrate_light),
    DEFAULT(R.string.vibrate_medium),
    STRONG(R.string.vibrate_strong);

    fun label(context: Context): String = context.getString(labelRes)

    fun getTitle(context: Context): String = label(context)
}

/*
 * Collects flow values for a BoosterFragment, with `kind` choosing how each value is cast and
 * applied. Kinds 0 and 1 pass a Boolean enable flag or a numeric amount to both spectrum views,
 * and kind 2 calls syncVolume only for true. Any other kind treats the value as RateInfo: its rate
 * goes to AdSession, the theme adapter's scale and offset are refreshed, and a toast may be shown.
 */
package app.booster.actions

import java.util.Objects
import kotlinx.coroutines.flow.FlowCollector
import lanrilor.soundspeaker.louder.R

/**
 * A value whose type does not fit the kind throws ClassCastException at the cast.
 */
class ValueCollector(
    val host: BoosterFragment,
    val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val enabled = value as Boolean
                val state = enabled
                host.rightSpectrum.setEnable(state)
                host.leftSpectrum.setEnable(state)
            }
            1 -> {
                // Taking Number lets an Int, Long or Double be emitted as well as a Float.
                val amount = (value as Number).toFloat()
                host.rightSpectrum.setMusicSpectrum(amount)
                host.leftSpectrum.setMusicSpectrum(amount)
            }
            2 -> {
                val update = value as Boolean
                if (update) {
                    host.syncVolume()
                }
            }
            else -> {
                val info = value as RateInfo
                com.bumptech.glide.c_2.i("", "")
                com.bumptech.glide.c_2.i("", "")
                Objects.toString(info)
                AdSession.getInstance().updateRate(info.rate)

                // values between 0 and 1 count as 1
                fun adjustLevel(): Float {
                    var level = info.rate
                    if (level > 0.0f && level < 1.0f) {
                        level = 1.0f
                    }
                    return level
                }

                val adapter = host.themeAdapter
                val level = info.rate
                if (adapter != null) {
                    // Scale takes the seek bar progress and offset the raw rate, not the adjusted
                    // one; notifyDataSetChanged rebinds every row.
                    adapter.scale = host.volumeSeekBar.progress.toFloat()
                    adapter.offset = level
                    adapter.notifyDataSetChanged()
                }
                val contextHelper = host.context
                // The toast needs the fragment to have a context and showMessage to be exactly
                // true, so a null showMessage shows nothing.
                if (contextHelper != null && info.showMessage == true) {
                    // Lifting small positive rates to 1 keeps toInt from truncating them to 0; for
                    // example, 0.4 gives 1 and 2.7 gives 2.
                    val mod = adjustLevel().toInt()
                    // A whole level of 0 shows the failure text; any other level, negative ones
                    // included, is appended to the message, as in -1.5 giving -1.
                    when (mod) {
                        0 -> {
                            var amount = host.requireContext().getText(R.string.ad_details_failed)
                            host.showToast(amount, false)
                        }
                        else -> {
                            val amount = StringBuilder()
                                .append(host.getString(R.string.resize_silent))
                                .append(com.bumptech.glide.c_2.i("", ""))
                                .append(mod)
                                .append(com.bumptech.glide.c_2.i("", ""))
                                .toString()
                            host.showToast(amount, true)
                        }
                    }
                }
            }
        }
    }
}

package app.media.control

import androidx.fragment.app.FragmentActivity
import lanrilor.soundspeaker.louder.media.MediaControllerFragment

/**
 * Callback that, when an exception is reported, hands [manager] to
 * [MediaControllerFragment.checkAndOpenBooster].
 */
internal class FragmentErrorCallback(
    private val fragment: MediaControllerFragment,
    private val manager: FragmentActivity,
    private val kind: Int, // every kind behaves the same
) : functions.Callback {
    override operator fun invoke(p1: Any?): Any {
        val ex = p1 as Exception
        when (kind) {
            0 -> fragment.checkAndOpenBooster(manager)
            else -> fragment.checkAndOpenBooster(manager)
        }
        return Unit
    }
}

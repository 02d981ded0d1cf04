/*
 * Forwards a click to onButtonClick with true; kind only picks whether the argument is cast to
 * View or ImageView.
 */
package app.media.control

import android.view.View
import android.widget.ImageView
import lanrilor.soundspeaker.louder.media.MediaControllerFragment

/** Click callback that passes the clicked view to [MediaControllerFragment.onButtonClick]. */
internal class FragmentViewToggle(
    private val fragment: MediaControllerFragment,
    private val kind: Int, // 0 = View, otherwise ImageView
) : (Any?) -> Any {
    override operator fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val view = p1 as View
                fragment.onButtonClick(view, true)
            }
            else -> {
                // Both branches make the same call. A wrong argument type throws before it.
                val imageView = p1 as ImageView
                fragment.onButtonClick(imageView, true)
            }
        }
        return Unit
    }
}

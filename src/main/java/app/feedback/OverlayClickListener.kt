package app.feedback

import android.view.View
import app.overlay.SpotlightOverlay
import app.overlay.SpotlightTipOverlay

/** Tap on a guide overlay of the equalizer page: closes it (13 spotlight, 14 tip). */
class OverlayClickListener(val overlay: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            13 -> (overlay as SpotlightOverlay).dismiss()
            else -> (overlay as SpotlightTipOverlay).dismiss()
        }
    }
}

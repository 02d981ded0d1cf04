package app.setting.callbacks

import android.text.Editable
import com.google.android.material.textfield.TextInputLayout

/**
 * Library kind of the merged [TextChangeListener] (Material TextInputLayout's own text watcher, with
 * obfuscated TextInputLayout members), kept unchanged out of the build; no app code builds it.
 */
class TextChangeListenerLibrary(val target: Any, val kind: Int) {
    fun afterTextChanged(editable: Editable?) {
        when (kind) {
            else -> {
                val inputLayout = target as TextInputLayout
                inputLayout.t(!inputLayout.x0, false)
                if (inputLayout.k) {
                    inputLayout.n(editable)
                }
                if (inputLayout.s) {
                    inputLayout.u(editable)
                }
            }
        }
    }
}

package app.iap

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Back-press callback of a screen ([type] 2: the screen closes) or of a fragment (disabled until enabled). */
class ListenerHolder(enabled: Boolean) : OnBackPressedCallback(enabled) {
    var type = 0
    var owner = null as Any?

    constructor(owner: Activity, type: Int) : this(true) {
        this.type = type
        this.owner = owner
    }

    constructor(fragment: Fragment) : this(false) {
        type = 1
        owner = fragment
    }

    override fun handleOnBackPressed() {
        when (type) {
            1 -> (owner as Fragment).activity?.finish()
            else -> (owner as Activity).finish()
        }
    }
}

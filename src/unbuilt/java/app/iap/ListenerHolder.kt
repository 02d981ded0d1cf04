package app.iap

import androidx.fragment.app.L
import app.base.BaseActivity
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.i_2

class ListenerHolder(var enabled: Boolean) {
    var kFunction = null as i_2?
    var type = 0
    var owner = null as Any?
    val listeners = CopyOnWriteArrayList<Any>()

    constructor(owner: BaseActivity, type: Int) : this(true) {
        this.type = type
        this.owner = owner
    }

    constructor(fragment: L) : this(false) {
        type = 1
        owner = fragment
    }
}

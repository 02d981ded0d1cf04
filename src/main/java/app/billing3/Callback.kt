package app.billing3

import androidx.lifecycle.ViewModelStore

/**
 * Function object shared by several callers, chosen by [kind]:
 * 6 creates the application's ViewModelStore (lazy initializer);
 * 7 receives the result of an analytics channel call (nothing to do with it).
 */
class Callback(val kind: Int) : () -> Any?, (Any?) -> Any? {

    override fun invoke(): Any? = when (kind) {
        6 -> ViewModelStore()
        else -> Unit
    }

    override fun invoke(p1: Any?): Any? = Unit
}

/*
 * Holds one value for a delegated property. Reads return it, and a write stores the new value only
 * when beforeChange approves it.
 */
package app.observable

import F6.i_2
import com.inmobi.media.pa

abstract class ObservableProperty(value: pa) {
    private var value: Any? = value

    override fun toString() = "ObservableProperty(value=$value)"

    open fun getValue(thisRef: Any?, property: i_2): Any? = value

    open fun setValue(thisRef: Any?, property: i_2, newValue: Any?) {
        val oldValue = value
        // Rejected writes keep the old value and skip afterChange. The default beforeChange
        // approves every write.
        if (beforeChange(property, oldValue, newValue)) {
            value = newValue
            afterChange(property, oldValue, newValue)
        }
    }

    abstract fun afterChange(property: i_2, oldValue: Any?, newValue: Any?)

    open fun beforeChange(property: i_2, oldValue: Any?, newValue: Any?) = true
}

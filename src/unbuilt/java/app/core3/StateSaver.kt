/*
 * Supplies saved-state Bundles in one of two modes chosen by the constructor. Kind 1 registers
 * itself under "androidx.savedstate.Restarter" and saves its set of class names under
 * "classes_to_restore". Kind 0 wraps a ViewModelRef and always saves an empty Bundle.
 */
package app.core3

import android.os.Bundle
import java.util.ArrayList
import java.util.LinkedHashSet
import state.StateProvider
import state.StateRegistry

class StateSaver : StateProvider {
    val kind: Int
    val state: Any

    constructor(registry: StateRegistry) {
        kind = 1
        state = LinkedHashSet<String>()
        registry.registerProvider("androidx.savedstate.Restarter", this)
    }

    constructor(viewModel: ViewModelRef) {
        kind = 0
        state = viewModel
    }

    override fun saveState(): Bundle {
        when (kind) {
            0 -> {
                val bundle = Bundle()
                (state as ViewModelRef).getDelegate()
                return bundle
            }
            else -> {
                val bundle = Bundle()
                // The LinkedHashSet keeps each name once, in insertion order.
                bundle.putStringArrayList("classes_to_restore", ArrayList(state as LinkedHashSet<String>))
                return bundle
            }
        }
    }
}

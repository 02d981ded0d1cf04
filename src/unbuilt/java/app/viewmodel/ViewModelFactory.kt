/*
 * Creates a view model by scanning the initializers for an exact class match and running its
 * initializer with the given extras; no match throws IllegalArgumentException.
 */
package app.viewmodel

import androidx.lifecycle.c0_2
import androidx.lifecycle.f0_2

class ViewModelFactory(vararg initializers: ViewModelInitializer<*>) : f0_2 {
    val initializers = initializers

    override fun <T : c0_2> b(clazz: Class<T>, extras: ViewModelExtras): T {
        var viewModel: T? = null
        // Every match is invoked and the last one wins; subclasses do not match.
        initializers.forEach {
            if (it.clazz == clazz) {
                viewModel = it.initializer.invoke(extras) as T
            }
        }
        return viewModel
                ?: throw IllegalArgumentException("No initializer set for given class ${clazz.name}")
    }
}

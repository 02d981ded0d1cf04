/*
 * Exposes a one-element PropertyRef array built from this class's Java class.
 */
package app.core

import reflection.PropertyRef

class SupportedClasses {
    companion object {
        @JvmField
        val classes: Array<PropertyRef> = arrayOf(
            kotlin.jvm.internal.o_2(SupportedClasses::class.java),
        )
    }
}

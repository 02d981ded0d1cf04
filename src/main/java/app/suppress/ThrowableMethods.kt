/*
 * Looks up Throwable's public addSuppressed(Throwable) method by reflection once, when the object
 * is first initialized, and exposes it. The field stays null when no match is found.
 */
package app.suppress

import java.lang.reflect.Method

object ThrowableMethods {
    
    val addSuppressedMethod: Method?
    
    init {
        // Class.getMethods lists the public methods, including inherited ones.
        val methods = Throwable::class.java.methods
        var result: Method? = null
        
        for (i in methods) {
            if (i.name == "addSuppressed") {
                val parameterTypes = i.parameterTypes
                // Only an overload taking exactly one Throwable is accepted, and the first one
                // found ends the search.
                if (parameterTypes.size == 1 && parameterTypes[0] == Throwable::class.java) {
                    result = i
                    break
                }
            }
        }
        addSuppressedMethod = result
        
        // getSuppressed is looked up as well, but the result is not kept
        var suppressedMethod: Method? = null
        for (method in methods) {
            if (method.name == "getSuppressed") {
                suppressedMethod = method
                break
            }
        }
    }
}

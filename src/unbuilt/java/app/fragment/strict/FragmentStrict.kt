/*
 * Logs fragment policy violations and resolves the policy that applies to a fragment.
 */
package app.fragment.strict

import android.util.Log
import androidx.fragment.app.Fragment

object FragmentStrict {

    @JvmField
    val defaultPolicy: FragmentPolicy = FragmentPolicy.DEFAULT

    /**
     * Returns the effective [FragmentPolicy] of [fragment], walking up its parents.
     */
    fun resolvePolicy(fragment: Fragment?): FragmentPolicy {
        // Walks from fragment through each v until it reaches null, calling m wherever s is true.
        // The loop never changes the result, which is always defaultPolicy.
        var target = fragment
        while (target != null) {
            if (target.s()) {
                target.m()
            }
            target = target.v
        }
        return defaultPolicy
    }

    /**
     * Inspects a given violation when FragmentManager debug logging is enabled.
     */
    fun logViolation(violation: FragmentViolation) {
        val loggable = Log.isLoggable("FragmentManager", Log.DEBUG)
        // With debug logging off, nothing is read from the violation.
        if (loggable) {
            violation.fragment.javaClass
        }
    }

    fun warnFragmentReuse(fragment: Fragment, previousFragmentId: String) {
        logViolation(
            ReuseViolation(
                fragment,
                "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
            )
        )

        resolvePolicy(fragment)
    }
}

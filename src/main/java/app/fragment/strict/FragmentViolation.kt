package app.fragment.strict

import androidx.fragment.app.Fragment

/**
 * The common base class for all violations.
 * It holds a [fragment] which is violating a policy.
 */
abstract class FragmentViolation(
    val fragment: Fragment,
    message: String?
) : RuntimeException(message)

package app.fragment.strict

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * This class contains the [fragment], the policy of which is violated
 * and the [container] for which this violation has been triggered.
 */
class ContainerViolation(
    fragment: Fragment,
    val container: ViewGroup,
    type: Int
) : FragmentViolation(
    fragment,
    when (type) {
        ContainerViolation.TYPE_WRONG_FRAGMENT_CONTAINER ->
            "Attempting to add fragment $fragment to container $container which is not a" +
                " FragmentContainerView"
        else -> "Attempting to use <fragment> tag to add fragment $fragment to " +
            "container $container"
    }
) {
    companion object {
        const val TYPE_WRONG_FRAGMENT_CONTAINER = 1
    }
}

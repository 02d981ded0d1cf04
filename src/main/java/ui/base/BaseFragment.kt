/*
 * Inflates a fragment's layout and hands it, with the host activity, to subclass hooks. It keeps a
 * visible flag that follows show and hide changes, and also pause and resume while the fragment is
 * not hidden.
 */
package ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseFragment : Fragment() {

    lateinit var rootView: View

    abstract fun getLayoutId(): Int

    abstract fun setupPlayback(host: Context)

    abstract fun onViewCreated(host: FragmentActivity)

    var visible = false

    // === LIFECYCLE ===

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(getLayoutId(), container, false)
        // The hooks run only while the fragment has an activity, with setupPlayback always before
        // onViewCreated.
        activity?.let {
            setupPlayback(it)
            onViewCreated(it)
        }
        return rootView
    }

    final override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            visible = false
        } else {
            visible = true
        }
    }

    /**
     * A hidden fragment is already marked not visible, so pause and resume change the flag only
     * for a shown one.
     */
    override fun onPause() {
        if(!isHidden) {
            visible = false
        }
        super.onPause()
    }

    override fun onResume() {
        if(!isHidden) {
            visible = true
        }
        super.onResume()
    }

    fun findChildView(id: Int): View = rootView.findViewById(id)
}

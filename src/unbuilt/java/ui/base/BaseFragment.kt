package ui.base

import android.content.Context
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

    final override fun A(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        rootView = inflater.inflate(getLayoutId(), container, false)
        i()?.let {
            setupPlayback(it)
            onViewCreated(it)
        }
        return rootView
    }

    final override fun F(hidden: Boolean) {
        if (hidden) {
            visible = false
        } else {
            visible = true
        }
    }

    override fun G() {
        if(!t()) {
            visible = false
        }
        F_3 = true
    }

    override fun H() {
        if(!t()) {
            visible = true
        }
        F_3 = true
    }

    fun findChildView(id: Int): View = rootView.findViewById(id)
}

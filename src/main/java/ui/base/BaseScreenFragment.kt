/*
 * Base for DialogFragments: it inflates the subclass layout and hands it to bindView. On start it
 * sizes the dialog window from getDialogWidth and getDialogHeight, clears its background and
 * applies window insets. A focus listener reapplies those insets whenever the window regains
 * focus. listenerAttached keeps that listener registered at most once and lets onStop and
 * onDestroyView remove it. showFragment re-adds the fragment under its class name. A recreated
 * instance dismisses itself, because onSaveInstanceState always stores a flag that onCreate reads.
 */
package ui.base

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ui.util.AppUtils
import com.bumptech.glide.c_2

abstract class BaseScreenFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun bindView(view: View, host: FragmentActivity)

    // === LIFECYCLE ===

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(getLayoutId(), container)
        // Requested before the dialog's content is set, since window features can't be requested
        // afterwards.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        activity?.let {
            bindView(view, it)
        }

        return view
    }

    /**
     * True while focusListener is on the decor view's tree observer, so repeated onStart calls add
     * it only once and removal is skipped when it is absent.
     */
    var listenerAttached = false

    val focusListener =
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                dialog?.window?.let { win ->
                    AppUtils.configureWindowInsets(win)
                }
            }
        }

    final override fun onDestroyView() {
        super.onDestroyView()
        removeFocusListener()
    }

    final override fun onStop() {
        super.onStop()
        removeFocusListener()
    }

    /**
     * Returns before sizing when there is no dialog or no activity; any exception from the base
     * start or the window set-up is printed and swallowed.
     */
    final override fun onStart() {
        try {
            super.onStart()

            val dialog = dialog ?: return
            activity ?: return

            val widthValue = getDialogWidth()
            val heightValue = getDialogHeight()

            val width = if(widthValue < 0)
                getDialogWidth()
            else getDialogWidth()

            val height = if(heightValue < 0)
                getDialogHeight()
            else getDialogHeight()

            dialog.window?.apply {

                setLayout(width, height)

                // Clears the window's default background so only the inflated layout is drawn.
                setBackgroundDrawableResource(android.R.color.transparent)

                AppUtils.configureWindowInsets(this)

                if (!listenerAttached) {
                    try {
                        decorView.viewTreeObserver
                            .addOnWindowFocusChangeListener(focusListener)
                        listenerAttached = true
                    } catch (e: Exception) {
                        p_2.E(c_2.i("", ""), e)
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }

    open fun getDialogWidth(): Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
    open fun getDialogHeight(): Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT


    /**
     * Called from both onStop and onDestroyView; once the flag is reset by the first call, the
     * second does nothing.
     */
    fun removeFocusListener() {
        try {
            if (listenerAttached) {
                dialog
                    ?.window
                    ?.decorView
                    ?.viewTreeObserver
                    ?.removeOnWindowFocusChangeListener(focusListener)
                listenerAttached = false
            }
        }
        catch (e: Exception) {
            p_2.E(c_2.i("", ""), e)
        }
    }

    // === FRAGMENT MANAGER ===

    open fun showFragment(fragmentManager: FragmentManager) {
        try {

            // Removes any earlier attachment of this instance, then adds it again in a fresh
            // transaction tagged with the class's simple name.
            fragmentManager.beginTransaction().apply {
                remove(this@BaseScreenFragment)
                commitAllowingStateLoss()
            }
            val name = javaClass.simpleName

            // Re-add the dialog in a fresh transaction
            val transaction = fragmentManager.beginTransaction()
            transaction.setReorderingAllowed(true)
            transaction.add(
                this,
                name
            )
            transaction.commit()

        } catch (e: Exception) {
            e.printStackTrace()
            try {
                fragmentManager.beginTransaction().apply {
                    add(
                        this@BaseScreenFragment,
                        this@BaseScreenFragment.javaClass.simpleName
                    )
                    commitAllowingStateLoss()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    val restoreState: Boolean = true

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(restoreState) {
            // onSaveInstanceState always writes this key as true, so any instance restored from
            // saved state finds it and dismisses itself instead of reappearing.
            val noDismiss = savedInstanceState
                ?.getBoolean(c_2.i("", ""), false)
                ?: false

            if(noDismiss) {
                try {
                    dismissAllowingStateLoss()
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(c_2.i("", ""), true)
    }

}

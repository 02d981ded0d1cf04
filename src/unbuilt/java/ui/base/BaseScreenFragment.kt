package ui.base

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.media.session.p_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import androidx.fragment.app.BackStackRecord
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ui.util.AppUtils
import com.bumptech.glide.c_2

abstract class BaseScreenFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun bindView(view: View, host: FragmentActivity)

    // === LIFECYCLE ===

    final override fun A(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        val view = inflater.inflate(getLayoutId(), container)
        h0?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        i()?.let {
            bindView(view, it)
        }

        return view
    }

    var listenerAttached = false

    val focusListener =
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                h0?.window?.let { win ->
                    AppUtils.configureWindowInsets(win)
                }
            }
        }

    final override fun C() {
        super.C()
        removeFocusListener()
    }

    final override fun K() {
        super.K()
        removeFocusListener()
    }

    final override fun J() {
        try {
            super.J()

            val dialog = h0 ?: return
            i() ?: return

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


    fun removeFocusListener() {
        try {
            if (listenerAttached) {
                h0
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

            BackStackRecord(fragmentManager).apply {
                h(this@BaseScreenFragment)
                d(true)
            }
            val name = javaClass.simpleName

            // Re-add the dialog in a fresh transaction
            j0 = false
            k0 = true
            val transaction = BackStackRecord(fragmentManager)
            transaction.o = true
            transaction.f(
                0,
                this,
                name,
                1
            )
            transaction.d(false)

        } catch (e: Exception) {
            e.printStackTrace()
            try {
                BackStackRecord(fragmentManager).apply {
                    f(
                        0,
                        this@BaseScreenFragment,
                        this@BaseScreenFragment.javaClass.simpleName,
                        1
                    )
                    d(true)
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

    final override fun z(savedInstanceState: Bundle?) {
        super.z(savedInstanceState)
        if(restoreState) {
            val noDismiss = savedInstanceState
                ?.getBoolean(c_2.i("", ""), false)
                ?: false

            if(noDismiss) {
                try {
                    V(true, false)
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    final override fun I(outState: Bundle) {
        super.I(outState)
        outState.putBoolean(c_2.i("", ""), true)
    }

}

package ui.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ads.TouchListener
import app.ui.util.AppUtils
import com.bumptech.glide.c_2
import decor.DecorViewHandle
import locale.LocaleHelper
import screen.ScreenHelper
import support.CompatActivity
import viewcompat.ViewCompatHelper
import viewcompat.ViewInsets
import viewcompat.WindowControllerApi30
import viewcompat.WindowControllerBase
import windowutil.WindowHelper

abstract class BaseActivity : CompatActivity() {

    var resumed = false

    var enabled = true

    public final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrapWithLocale(newBase))
        LocaleHelper.wrapWithLocale(this)
    }

    open fun createView(): View? {
        return null
    }

    abstract fun getLayoutId(): Int

    abstract fun getToolbarId(): Int


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        c_2.i("", "")
        localClassName
        c_2.i("", "")
        if (shouldFinish()) {
            finish()
            return
        }

        val content = createView()
        if (content != null) {
            setContentView(content)
        } else {
            setContentView(getLayoutId())
        }
        applyWindowInsets(getToolbarId())

        AppUtils.configureWindowInsets(window)
        verifyIntegrity()
        initViews()
    }

    public override fun onDestroy() {
        super.onDestroy()
        c_2.i("", "")
        localClassName
        c_2.i("", "")
    }

    public override fun onPause() {
        resumed = false
        super.onPause()
        c_2.i("", "")
        localClassName
        c_2.i("", "")
    }

    public override fun onResume() {
        resumed = true
        super.onResume()
        c_2.i("", "")
        localClassName
        c_2.i("", "")
    }

    public override fun onStart() {
        super.onStart()
        c_2.i("", "")
        localClassName
        c_2.i("", "")
    }

    public override fun onStop() {
        super.onStop()
        c_2.i("", "")
        localClassName
        c_2.i("", "")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppUtils.configureWindowInsets(window)
    }


    abstract fun verifyIntegrity()
    abstract fun initViews()

    open fun isLightStatusBar(): Boolean = false

    open fun shouldFinish(): Boolean = false

    fun applyWindowInsets(toolbarId: Int) {
        val win = window
        val useDarkStatus = isLightStatusBar()
        if (win != null) {
            val decor = win.decorView
            WindowHelper.setLightStatusBar(win, false)
            win.statusBarColor = Color.TRANSPARENT
            val windowInsets = DecorViewHandle(decor)
            val controller = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowControllerApi30(win, windowInsets)
            } else {
                WindowControllerBase(win, windowInsets)
            }

            controller.setLightStatusBars(useDarkStatus)
        }
        val toolbar: View = findViewById(toolbarId) ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Legacy padding
            toolbar.setPadding(
                0,
                ScreenHelper.getStatusBarHeight(this),
                0,
                0
            )
        } else {
            val listener = TouchListener(this, 16)
            // Make sure the helper's static state is initialised
            ViewCompatHelper.viewMap
            ViewInsets.setOnApplyWindowInsetsListener(
                toolbar,
                listener
            )
        }
    }
}

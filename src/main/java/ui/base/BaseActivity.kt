package ui.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import app.ads.TouchListener
import app.ui.util.AppUtils
import com.bumptech.glide.c_2
import androidx.appcompat.app.AppCompatActivity as CompatActivity
import androidx.core.view.ViewCompat as ViewInsets
import androidx.core.view.WindowCompat
import app.util.AppUtils as ScreenHelper
import app.util2.AppUtils.Companion as LocaleHelper

abstract class BaseActivity : CompatActivity() {

    var resumed = false

    /** The screen is resumed (the main screen's name for [resumed]). */
    val isInForeground: Boolean
        get() = resumed

    var enabled = true

    /** The screen is resumed (the paywall's name for [resumed]). */
    val isActivityResumed: Boolean
        get() = resumed

    /** Ad slots may show their ad on this screen. */
    var allowAds = true

    /** Clears the screen's "an ad is on screen" mark (the app-open loading screen overrides it). */
    open fun clearAdFlag() {}

    public final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.getThemeContext(newBase))
    }

    open fun createView(): View? {
        return getContentView()
    }

    // The screens' hooks, each under the names its screen uses: the content (a view or a layout), the view that
    // takes the status bar's inset, then the set-up steps in order.
    open fun getContentView(): View? = null

    open fun getLayoutId(): Int = getLayoutResId()

    open fun getLayoutResId(): Int = 0

    open fun getToolbarId(): Int =
        listOf(getNavigationId(), getContainerId(), getContentId(), getRootViewId(), getTitleViewId(), getScrollViewId(), getMenuId())
            .firstOrNull { it != 0 } ?: 0

    open fun getNavigationId(): Int = 0
    open fun getContainerId(): Int = 0
    open fun getContentId(): Int = 0
    open fun getRootViewId(): Int = 0
    open fun getTitleViewId(): Int = 0
    open fun getScrollViewId(): Int = 0
    open fun getMenuId(): Int = 0
    open fun getHeaderColor(): Int = Color.TRANSPARENT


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
        verifyAndStart()
        initData()
        readIntentAndLocalize()
        initialize()
        initializeScreen()
        initViews()
        setupViews()
        bindViews()
        showCrashDialog()
        setupLoading()
        startLoading()
        setupAds()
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


    open fun verifyIntegrity() {}
    open fun verifyAndStart() {}
    open fun initData() {}
    open fun initialize() {}
    open fun initializeScreen() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun bindViews() {}
    open fun setupLoading() {}
    open fun startLoading() {}
    open fun setupAds() {}
    open fun readIntentAndLocalize() {}
    open fun showCrashDialog() {}

    /** Called when a permission the screen asked for was granted or refused. */
    open fun onPermissionStateChanged() {}

    /** Whether the first-launch flow still has to run before this screen. */
    open fun needsOnboarding(): Boolean = false

    open fun isLightStatusBar(): Boolean = false

    open fun shouldFinish(): Boolean = false

    fun applyWindowInsets(toolbarId: Int) {
        val win = window
        val useDarkStatus = isLightStatusBar()
        if (win != null) {
            val decor = win.decorView
            win.statusBarColor = getHeaderColor()
            val controller = WindowCompat.getInsetsController(win, decor)
            controller.isAppearanceLightStatusBars = useDarkStatus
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
            ViewInsets.setOnApplyWindowInsetsListener(
                toolbar,
                listener
            )
        }
    }
}

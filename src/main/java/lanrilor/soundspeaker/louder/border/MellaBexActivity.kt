package lanrilor.soundspeaker.louder.border

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core3.ActionAdapter
import app.core3.CallbackAdapter
import app.mellabex.ui.ColorListAdapter
import app.mellabex.ui.ColorPickerDialog
import app.mellabex.ui.ColorSelectListener
import app.mellabex.ui.BorderTypeSelector
import app.mellabex.ui.MellaBexClickAction
import app.mellabex.ui.MellaBexSizeListener
import app.mellabex.ui.PresetColorAdapter
import app.mellabex.ui.SettingsAdapter
import app.mellabex.ui.ThemeAdapter
import app.mellabex.ui.ViewUpdateListener
import app.overlay.BorderViewRegistry
import app.theme.BorderAnimation
import config.ThemeSettings
import control.DistanceLevelHandler
import io.flutter.plugin.platform.d_2
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.mellabex.view.BorderLightView
import lanrilor.soundspeaker.louder.mellabex.view.RockerView
import ui.base.BaseActivity

/**
 * Border-light editor: switch the lit border on/off, choose its style, border type, preset or
 * custom colours, its sizes, and steer it with the joystick; every choice is stored in
 * [ThemeSettings] and drawn at once by the preview border view (and the overlay when on).
 */
class MellaBexActivity : BaseActivity() {

    var scrollView: NestedScrollView? = null
    var scrollContainer: LinearLayout? = null
    var panelContainer: FrameLayout? = null
    /** Hint shown while the light is off. */
    var rootView: View? = null
    /** Settings shown while the light is on. */
    var lockedPanel: View? = null
    var sizeSlider: RecyclerView? = null
    var toggleView: AppCompatImageView? = null
    var permissionView: AppCompatImageView? = null
    /** The "custom colours" check. */
    var queryTextView: AppCompatImageView? = null
    var previewView: BorderLightView? = null

    var themeAdapter: ThemeAdapter? = null
    var typeAdapter: ThemeAdapter? = null
    var colorAdapter: PresetColorAdapter? = null
    var colorListAdapter: ColorListAdapter? = null
    var colorDialog: ColorPickerDialog? = null
    /** The size rows of the border. */
    var topAdapter: SettingsAdapter? = null
    /** The size rows of the style's own panel. */
    var settingsAdapter: SettingsAdapter? = null

    /** Lists refreshed after a reset: the custom colours and the presets. */
    val statusAdapter: ColorListAdapter? get() = colorListAdapter
    val methodAdapter: PresetColorAdapter? get() = colorAdapter
    val contentContainer: FrameLayout? get() = panelContainer

    var borderAnimation: BorderAnimation? = null
    val controller: BorderAnimation? get() = borderAnimation
    val renderer: BorderAnimation? get() = borderAnimation

    var borderType: String = ""
    var currentThemeKey: String = ""
    val currentConfig: String get() = currentThemeKey

    /** Custom colours are in use (instead of a preset). */
    var isSelected = false
    var customMode: Boolean
        get() = isSelected
        set(value) { isSelected = value }
    val isPreviewing: Boolean get() = isSelected

    /** The light is on. */
    @set:JvmName("setLightEnabled")
    var isEnabled = false
    var isOn: Boolean
        get() = isEnabled
        set(value) {
            isEnabled = value
            toggleView?.isSelected = value
            rootView?.visibility = if (!value) View.VISIBLE else View.GONE
            lockedPanel?.visibility = if (!value) View.GONE else View.VISIBLE
            sizeSlider?.isEnabled = value
            BorderViewRegistry.getInstance(application).update(this, value)
        }

    override fun getLayoutId(): Int = R.layout.activity_mella_bex

    override fun getToolbarId(): Int = R.id.borderToolbar

    override fun initData() {
        val settings = ThemeSettings.getInstance(this)
        borderType = settings.borderType
        currentThemeKey = settings.borderStyle
        isEnabled = settings.enabled
    }

    override fun initViews() {
        val settings = ThemeSettings.getInstance(this)
        scrollView = findViewById(R.id.borderScroll)
        scrollContainer = findViewById(R.id.borderScrollContainer)
        panelContainer = findViewById(R.id.borderPanelContainer)
        rootView = findViewById(R.id.borderOffHint)
        lockedPanel = findViewById(R.id.borderSettingsPanel)
        toggleView = findViewById(R.id.borderToggle)
        permissionView = findViewById(R.id.borderPermission)
        queryTextView = findViewById(R.id.borderCustomCheck)
        previewView = findViewById(R.id.borderPreview)

        findViewById<View>(R.id.borderBack)?.setOnClickListener { MellaBexClickAction(this, 0).invoke(it) }
        findViewById<View>(R.id.borderReset)?.setOnClickListener { MellaBexClickAction(this, 2).invoke(it) }
        toggleView?.setOnClickListener { MellaBexClickAction(this, 3).invoke(it) }
        permissionView?.setOnClickListener { MellaBexClickAction(this, 4).invoke(it) }
        queryTextView?.setOnClickListener { MellaBexClickAction(this, 5).invoke(it) }
        findViewById<View>(R.id.borderCustomColors)?.setOnClickListener { queryTextView?.performClick() }

        toggleView?.isSelected = isEnabled
        permissionView?.isSelected = settings.isPremium()
        rootView?.visibility = if (!isEnabled) View.VISIBLE else View.GONE
        lockedPanel?.visibility = if (!isEnabled) View.GONE else View.VISIBLE

        val preview = previewView
        if (preview != null) {
            borderAnimation = BorderAnimation(this, preview)
            preview.startAnimation()
        }

        themeAdapter = ThemeAdapter(this, false, BorderTypeSelector(this))
        findViewById<RecyclerView>(R.id.borderStyleList)?.apply {
            layoutManager = GridLayoutManager(this@MellaBexActivity, 4)
            adapter = themeAdapter
        }
        val typeListener = ActionAdapter(this)
        typeAdapter = ThemeAdapter(this, true, object : ViewUpdateListener {
            override fun onThemeSelected(position: Int, value: String) =
                typeListener.onBorderTypeSelected(position, value)
        })
        findViewById<RecyclerView>(R.id.borderTypeList)?.apply {
            layoutManager = GridLayoutManager(this@MellaBexActivity, 2)
            adapter = typeAdapter
        }

        colorAdapter = PresetColorAdapter(this, d_2(this))
        findViewById<RecyclerView>(R.id.borderPresetList)?.apply {
            layoutManager = LinearLayoutManager(this@MellaBexActivity, RecyclerView.HORIZONTAL, false)
            adapter = colorAdapter
        }
        isSelected = colorAdapter?.selectedIndex == -1
        queryTextView?.isSelected = isSelected
        colorListAdapter = ColorListAdapter(this, MellaBexClickAction(this, 1))
        findViewById<RecyclerView>(R.id.borderColorList)?.apply {
            layoutManager = LinearLayoutManager(this@MellaBexActivity, RecyclerView.HORIZONTAL, false)
            adapter = colorListAdapter
        }

        topAdapter = SettingsAdapter(this, borderType, MellaBexSizeListener(this, 2))
        sizeSlider = findViewById(R.id.borderSizeList)
        sizeSlider?.apply {
            layoutManager = LinearLayoutManager(this@MellaBexActivity)
            adapter = topAdapter
            isEnabled = this@MellaBexActivity.isEnabled
        }

        when (themeAdapter?.selectedIndex) {
            1 -> addBorderPanel()
            2 -> addRockerPanel()
            3 -> addSpeedPanel()
        }
    }

    override fun onDestroy() {
        previewView?.stopAnimation()
        borderAnimation?.running = false
        colorDialog?.dismiss()
        colorDialog = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && android.support.v4.media.session.p_2.p(this)) {
            permissionView?.isSelected = true
            ThemeSettings.getInstance(this).upgradeToPremium(true)
        }
    }

    fun borderLightView(): BorderLightView? = previewView

    fun currentBorderView(): BorderLightView? = previewView

    fun findBorderView(): BorderLightView? = previewView

    fun findBorderLightView(): BorderLightView? = previewView

    /** Opens the colour picker; the chosen colour goes to [onColor] as "#AARRGGBB". */
    fun openColorPicker(onColor: (Any?) -> Any?) {
        if (colorDialog != null) return
        val dialog = ColorPickerDialog(this, ColorSelectListener { onColor(it) })
        dialog.initialHex = colorListAdapter?.colors?.firstOrNull {
            runCatching { android.graphics.Color.parseColor(it) }.isSuccess
        } ?: "#FFFFFFFF"
        dialog.setOnDismissListener { if (colorDialog === dialog) colorDialog = null }
        colorDialog = dialog
        dialog.prepare()
        dialog.show()
    }

    private fun addSizePanel(settingId: Int) {
        val container = panelContainer ?: return
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        val adapter = SettingsAdapter(this, borderType, MellaBexSizeListener(this, settingId))
        list.adapter = adapter
        settingsAdapter = adapter
        container.addView(list)
    }

    /** Sizes of the notch cut-out. */
    fun addBorderPanel() = addSizePanel(0)

    /** Sizes of the camera hole. */
    fun addSpeedPanel() = addSizePanel(3)

    /** The joystick. */
    fun addRockerPanel() {
        val container = panelContainer ?: return
        val panel = LayoutInflater.from(this).inflate(R.layout.layout_border_rocker, container, false)
        val rocker = panel.findViewById<RockerView>(R.id.borderRocker)
        rocker?.setOnAngleChangeListener(CallbackAdapter(this))
        rocker?.setOnDistanceLevelListener(DistanceLevelHandler(this))
        container.addView(panel)
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}

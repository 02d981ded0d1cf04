/*
 * Builds a bottom-sheet colour picker dialog that cannot be dragged, hidden, cancelled with back
 * or closed by touching outside. After the content is set, it links the brightness slider to the
 * colour picker and starts the picker at initialHex. It also attaches a change listener and wires
 * the select and negative buttons to PickerClickListener with codes 0 and 1. The negative button's
 * background is one of two drawables, chosen by comparing the current theme mode.
 */
package app.mellabex.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import ui.base.BaseDialog
import app.theme.ThemeManager
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.ColorPickerView
import lanrilor.soundspeaker.louder.mellabex.view.colorpickerview.sliders.BrightnessSlideBar

class ColorPickerDialog(act: Activity, val listener: ColorSelectListener) : BaseDialog(act) {
    val activity: Activity

    var preview: AppCompatImageView? = null
    var initialHex = ""
    var colorPicker: ColorPickerView? = null
    var selectedColor: Int = Color.WHITE

    init {
        this.activity = act
    }

    override fun getLayoutId(): Int {
        return R.layout.bottom_sheet_dialog_color
    }

    override fun initBeforeContent() {
        behavior.isDraggable = false
        behavior.isHideable = false
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun initAfterContent() {
        this.preview = findViewById(R.id.previewCircle)
        this.colorPicker = findViewById(R.id.color_picker_view)
        val brightnessSlider = findViewById<BrightnessSlideBar>(R.id.brightnessSlide)

        brightnessSlider?.let { slider ->
            colorPicker?.let { picker ->
                // Link the slider and the picker in both directions
                picker.brightnessSlider = slider
                slider.colorPickerView = picker
                slider.refresh()

                // A null preferenceName on the picker leaves the slider's own value untouched; if
                // either view lookup returned null, no linking happens at all.
                if (picker.preferenceName != null) {
                    slider.preferenceName = picker.preferenceName
                }
            }

            // The slider is turned to stand vertically, at 90 degrees in right-to-left layouts and
            // 270 otherwise, so its direction follows the layout direction.
            if (activity.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                slider.rotation = 90f
            } else {
                slider.rotation = 270f
            }
        }

        // initialHex must hold a string that Color.parseColor accepts by the time this runs;
        // otherwise parseColor throws IllegalArgumentException.
        this.colorPicker?.setInitialColor(Color.parseColor(this.initialHex))
        this.colorPicker?.setColorListener(ColorChangeListener(this))
        findViewById<View?>(R.id.btnSelect)?.setOnClickListener(PickerClickListener(this, 0))
        val negButton = findViewById<View>(R.id.textNeg)
        val themeLoader = ThemeManager.loader
        val themeMode = themeLoader.getSettings().getThemeMode(this.activity)
        themeLoader.getSettings()
        val backgroundResId =
            if (themeMode == com.bumptech.glide.c_2.i("", "")) 2131165431 else 2131165417
        negButton?.setBackgroundResource(backgroundResId)
        negButton?.setOnClickListener(PickerClickListener(this, 1))
    }
}

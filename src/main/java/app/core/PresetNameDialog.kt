package app.core

import android.app.Activity
import android.app.Dialog
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.dialog2.NameSaver
import app.dialog2.TextLimitWatcher
import app.media.control.NameInputClickHandler
import app.theme.ThemeProvider
import app.util.AppUtils
import settings2.ConfigEntry
import lanrilor.soundspeaker.louder.R

/**
 * Name input for an equalizer preset (save the current bands as a preset, rename a preset).
 * The OK button is off while the trimmed name is empty ([TextLimitWatcher]); a name already used
 * by one of [entries] is refused ([NameInputClickHandler] kind 1); an accepted name goes to [callback].
 */
class PresetNameDialog(
    @JvmField val activity: Activity,
    val entries: List<ConfigEntry>,
    val titleRes: Int,
    val initialName: String,
    val callback: (Any?) -> Unit
) : ThemeProvider {
    /** Names in use, collected on the first check. */
    var names: ArrayList<String>? = null
    var dialog: Dialog? = null

    init {
        if (!activity.isFinishing && !activity.isDestroyed) {
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_preset_name, null)
            val title = view.findViewById<AppCompatTextView>(R.id.preset_name_title)
            val input = view.findViewById<AppCompatEditText>(R.id.preset_name_input)
            val clear = view.findViewById<AppCompatImageView>(R.id.preset_name_clear)
            val error = view.findViewById<AppCompatTextView>(R.id.preset_name_error)
            val count = view.findViewById<AppCompatTextView>(R.id.preset_name_count)
            val length = view.findViewById<AppCompatTextView>(R.id.preset_name_length)
            val ok = view.findViewById<AppCompatButton>(R.id.preset_name_ok)
            val cancel = view.findViewById<View>(R.id.preset_name_cancel)
            title.setText(titleRes)
            input.filters = arrayOf(InputFilter.LengthFilter(30))
            input.addTextChangedListener(TextLimitWatcher(clear, clear, error, view, count, this, length, ok))
            input.setText(initialName)
            input.setSelection(input.text?.length ?: 0)
            clear.setOnClickListener { input.setText("") }
            val saver = object : NameSaver {
                override fun save(name: String) {
                    callback(name)
                }
            }
            ok.setOnClickListener { NameInputClickHandler(input, this, error, it, saver).invoke(null) }
            val d = Dialog(activity)
            d.setContentView(view)
            cancel.setOnClickListener { d.dismiss() }
            dialog = d
            d.show()
        }
    }

    override fun getThemeCost1(): String = AppUtils.getCostTheme1Key()
    override fun getThemeCost2(): String = AppUtils.getCostTheme2Key()
    override fun getThemeCost3(): String = AppUtils.getCostTheme3Key()
    override fun getThemeDefault(): String = AppUtils.getDefaultThemeKey()
    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()
}

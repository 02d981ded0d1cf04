/*
 * Shows the stored ad config as editable JSON text, and either saves edits back through AdManager
 * or resets them to defaults. initViews reads the stored config, seeding and saving defaults when
 * none exists, parses it into jsonConfig and then calls showConfig. jsonConfig is the state all
 * handlers share: apply replaces it, resetConfig fills defaults into it, and showConfig renders
 * it. The preview switch only controls whether the text can be edited.
 */
package lanrilor.soundspeaker.louder.util.debug

import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.bumptech.glide.c_2
import ads.AdManager
import ui.base.BaseActivity
import org.json.JSONException
import org.json.JSONObject
import lanrilor.soundspeaker.louder.R

class DebugAppConfigActivity : BaseActivity() {
    @JvmField
    var switchView: SwitchCompat? = null
    @JvmField
    var jsonEditText: EditText? = null
    @JvmField
    var jsonConfig: JSONObject = JSONObject()

    override fun getToolbarId() = R.id.toolbar
    override fun getLayoutId() = R.layout.activity_debug_json_config

    override fun initData() {}

    override fun initViews() {
        findViewById<View?>(R.id.debug_back)?.setOnClickListener { finish() }
        findViewById<View?>(R.id.debug_apply)?.setOnClickListener {
            // The edited text is applied; text that is no JSON object is refused: the config goes back to its defaults
            try {
                // If parsing fails, this assignment never happens, so the resetConfig below merges
                // defaults into the last parsed config rather than into an empty one.
                jsonConfig = JSONObject(jsonEditText?.text.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
                resetConfig()
                return@setOnClickListener
            }
            AdManager.getInstance(this).saveConfig(jsonConfig.toString())
            finish()
        }
        findViewById<View?>(R.id.debug_reset)?.setOnClickListener { resetConfig() }

        switchView = findViewById(R.id.debug_preview_switch)
        switchView?.let {
            it.text = c_2.i("", "")

            AdManager.getInstance(this)
            it.isChecked = false

        }

        // The listener is attached after isChecked is set to false, so that initial state does not
        // fire it.
        switchView?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    jsonEditText?.isEnabled = true
                } else {
                    jsonEditText?.isEnabled = false
                }
            }

        })

        // TextUtils.isEmpty treats null and empty alike; either case seeds the defaults and saves
        // them at once, so later opens take the parse branch.
        if (TextUtils.isEmpty(AdManager.getInstance(this).config)) {
            fillDefaults(jsonConfig)
            AdManager.getInstance(this).saveConfig(jsonConfig.toString())
        } else {
            try {
                jsonConfig = JSONObject(AdManager.getInstance(this).config)

            } catch (e: JSONException) {
                e.printStackTrace()
                resetConfig()
            }
        }
        showConfig()
    }

    /**
     * Defaults overwrite only their own keys in jsonConfig, so any other keys survive a reset; the
     * result is then saved and redisplayed.
     */
    fun resetConfig() {
        fillDefaults(jsonConfig)
        AdManager.getInstance(this).saveConfig(jsonConfig.toString())
        showConfig()
    }

    fun showConfig() {
        // The field is first looked up here; initViews always ends with showConfig, so the field
        // is set before the apply button can read it.
        jsonEditText = findViewById(R.id.debug_json_edittext)
        jsonEditText?.setText(
            jsonConfig.toString()
                .replace(c_2.i("", ""), c_2.i("", ""))
        )
    }

    companion object {

        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun fillDefaults(json: JSONObject) {
            json.put(
                c_2.i("", ""),
                c_2.i("", "")
            )
            json.put(
                c_2.i("", ""),
                c_2.i("", "")
            )
            json.put(
                c_2.i("", ""),
                c_2.i("", "")
            )
            json.put(
                c_2.i("", ""),
                c_2.i("", "")
            )
            json.put(
                c_2.i("", ""),
                c_2.i("", "")
            )
            json.put(
                c_2.i("", ""),
                c_2.i("", "")
            )
            json.put(
                c_2.i("", ""),
                c_2.i("", "")
            )
        }
    }


}

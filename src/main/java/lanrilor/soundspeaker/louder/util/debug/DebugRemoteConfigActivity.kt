/*
 * Shows the stored remote ad config as editable JSON text, and either saves edits through
 * AdManager.saveRemoteConfig or resets them to defaults. initViews first wires the text field, the
 * preview switch and the buttons. It then reads the config from AdManager's cachedRemoteConfig,
 * filling that cache from PreferenceStore when it is empty. An empty stored value is replaced by
 * saved defaults; otherwise the value is parsed into jsonConfig, the state that apply, resetConfig
 * and showConfig all share. Unparsable text, whether stored or edited, leads to resetConfig.
 */
package lanrilor.soundspeaker.louder.util.debug

import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import com.bumptech.glide.c_2
import ads.AdManager
import app.permissions.PreferenceStore
import ui.base.BaseActivity
import org.json.JSONException
import org.json.JSONObject
import lanrilor.soundspeaker.louder.R

class DebugRemoteConfigActivity : BaseActivity() {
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
        // Looked up before anything else, because the switch listener, the apply handler and
        // showConfig all read it.
        jsonEditText = findViewById(R.id.debug_json_edittext)

        switchView = findViewById(R.id.debug_preview_switch)
        switchView?.let {
            it.text = c_2.i("", "")

            AdManager.getInstance(this)
            it.isChecked = false

        }

        switchView?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    jsonEditText?.isEnabled = true
                } else {
                    jsonEditText?.isEnabled = false
                }
            }

        })

        findViewById<View?>(R.id.debug_back)?.setOnClickListener { finish() }
        findViewById<View?>(R.id.debug_apply)?.setOnClickListener {
            // The edited text is applied; text that is no JSON object is refused: the config goes back to its defaults
            try {
                // On a parse failure jsonConfig keeps its last parsed value, and resetConfig
                // merges the defaults into that value rather than into an empty object.
                jsonConfig = JSONObject(jsonEditText?.text.toString())
            } catch (e: JSONException) {
                e.printStackTrace()
                resetConfig()
                return@setOnClickListener
            }
            AdManager.getInstance(this).saveRemoteConfig(jsonConfig.toString())
            finish()
        }
        findViewById<View?>(R.id.debug_reset)?.setOnClickListener { resetConfig() }

        // Load the stored remote config once and cache it on the manager
        val adManager = AdManager.getInstance(this)
        // An empty cache counts as not yet loaded; "" is passed as the default for a missing key,
        // and context!! throws if the manager has no context.
        if (adManager.cachedRemoteConfig.length == 0) {
            adManager.cachedRemoteConfig =
                PreferenceStore.getInstance(adManager.context!!).getString(AdManager.KEY_REMOTE_CONFIG, "")
        }

        // A config that is still empty after reading means nothing is stored, so defaults are
        // seeded and saved at once and later opens parse instead.
        if (TextUtils.isEmpty(adManager.cachedRemoteConfig)) {
            fillDefaults(jsonConfig)
            AdManager.getInstance(this).saveRemoteConfig(jsonConfig.toString())
        } else {
            try {
                val manager = AdManager.getInstance(this)
                if (manager.cachedRemoteConfig.length == 0) {
                    manager.cachedRemoteConfig =
                        PreferenceStore.getInstance(manager.context!!).getString(AdManager.KEY_REMOTE_CONFIG, "")
                }
                // A cached value that isn't a JSON object falls back to resetConfig, which also
                // overwrites the stored copy.
                jsonConfig = JSONObject(manager.cachedRemoteConfig)

            } catch (e: JSONException) {
                e.printStackTrace()
                resetConfig()
            }
        }

        showConfig()
    }

    /**
     * Defaults overwrite only their own keys in jsonConfig, so other keys survive; the result is
     * saved as the remote config and redisplayed.
     */
    fun resetConfig() {
        fillDefaults(jsonConfig)
        AdManager.getInstance(this).saveRemoteConfig(jsonConfig.toString())
        showConfig()
    }

    /**
     * Does nothing if the text field was not found in the layout.
     */
    fun showConfig() {
        jsonEditText?.setText(
            jsonConfig.toString()
                .replace(c_2.i("", ""), c_2.i("", ""))
        )
    }

    companion object {

        /**
         * Stored through toLong, so the first default is the long 0 rather than an int.
         */
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun fillDefaults(json: JSONObject) {
            json.put(
                c_2.i("", ""),
                DEFAULT_VALUE.toLong()
            )
            json.put(
                c_2.i("", ""),
                120000L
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

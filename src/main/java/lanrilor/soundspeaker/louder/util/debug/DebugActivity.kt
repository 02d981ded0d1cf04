/*
 * Wires the five debug buttons. Each gets a DebugClickListener whose kind is the button's position
 * in BUTTONS, so the order of BUTTONS decides which action each button runs.
 */
package lanrilor.soundspeaker.louder.util.debug

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.screen.DebugClickListener
import lanrilor.soundspeaker.louder.R

/**
 * Debug menu: close, ad inspector, the debug settings panel, and the app-config / remote-config
 * JSON editors ([DebugClickListener] kinds 0-4).
 */
class DebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        // A new button appended to BUTTONS gets the next kind, 5.
        BUTTONS.forEachIndexed { kind, id ->
            findViewById<android.view.View>(id).setOnClickListener(DebugClickListener(this, kind))
        }
    }

    companion object {
        @JvmField
        val initMarker = 0

        private val BUTTONS = intArrayOf(
            R.id.debug_close, R.id.debug_ad_inspector, R.id.debug_settings_panel,
            R.id.debug_app_config, R.id.debug_remote_config
        )
    }
}

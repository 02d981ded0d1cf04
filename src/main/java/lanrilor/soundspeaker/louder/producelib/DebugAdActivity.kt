/*
 * Builds a debug screen of toggle buttons, each showing one boolean flag from the object returned
 * by DebugSettings.getInstance and wired to a change listener. Every toggle is set up in the same
 * order: find the button, set its checked state from the settings, then attach a listener built
 * from DebugToggleListenerA or DebugToggleListenerB plus a number. No two toggles share the same
 * class-and-number pair, so the pair is what tells their handlers apart. The two banner idle
 * toggles differ in that their flags are read from a preference store the first time they are
 * still null and then kept on the settings object.
 */
package lanrilor.soundspeaker.louder.producelib

import android.os.Bundle
import android.view.View
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import debugtoggle.DebugToggleListenerA
import debugtoggle.DebugToggleListenerB
import app.permissions.PreferenceStore
import clicks.ClickListener
import lanrilor.soundspeaker.louder.R

class DebugAdActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_ad)

        // The test text view gets a ClickListener with number 9, a number no toggle uses; the safe
        // call skips the listener if the view is absent from the layout.
        findViewById<View>(R.id.tv_ob_test)?.setOnClickListener(ClickListener(this, 9))

        // The companion is kept once, but each block below still calls getInstance(this) on it, so
        // every flag is read through whatever object that call returns.
        val stateHolder = DebugSettings.Companion
        run {
            val tb_debug_ad = findViewById<ToggleButton>(R.id.tb_debug_ad)
            val settings = stateHolder
            // The checked state is set before the listener is attached, because setting isChecked
            // on a CompoundButton that already has a listener fires that listener; this order
            // keeps screen setup from reporting changes the user never made.
            tb_debug_ad.isChecked = settings.getInstance(this).isAdEnabled
            // B with 4 is used here and A with 4 for the upgrade setting toggle at the end, so the
            // number alone never identifies a toggle.
            tb_debug_ad.setOnCheckedChangeListener(DebugToggleListenerB(this, 4))
        }

        run {
            val tbDebugRate = findViewById<ToggleButton>(R.id.tb_debug_rate)
            val state = stateHolder
            tbDebugRate.isChecked = state.getInstance(this).isRateEnabled
            tbDebugRate.setOnCheckedChangeListener(DebugToggleListenerA(this, 5))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_splash)
            val state = stateHolder
            tb_debug.isChecked = state.getInstance(this).isSplashEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerB(this, 5))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_guide)
            val state = stateHolder
            tb_debug.isChecked = state.getInstance(this).isGuideEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerA(this, 6))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_card_lan)
            val state = stateHolder
            tb_debug.isChecked = state.getInstance(this).isCardLanEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerB(this, 6))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_card_exit)
            val state = stateHolder.getInstance(this)
            tb_debug.isChecked = state.isCardExitEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerA(this, 7))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_b_main)
            tb_debug.isChecked = stateHolder.getInstance(this).isBMainEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerB(this, 7))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_nb_main)
            tb_debug.isChecked = stateHolder.getInstance(this).isNbMainEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerA(this, 8))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_nb_guide)
            tb_debug.isChecked = stateHolder.getInstance(this).isNbGuideEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerB(this, 8))
        }

        run {
            val tbDebugOpenAd = findViewById<ToggleButton>(R.id.tb_debug_open_ad)
            val state = stateHolder
            tbDebugOpenAd.isChecked = state.getInstance(this).isOpenAdEnabled
            tbDebugOpenAd.setOnCheckedChangeListener(DebugToggleListenerA(this, 0))
        }

        run {
            val tbDebugOpenAd = findViewById<ToggleButton>(R.id.tb_debug_video_ad)
            val state = stateHolder
            tbDebugOpenAd.isChecked = state.getInstance(this).isVideoAdEnabled
            tbDebugOpenAd.setOnCheckedChangeListener(DebugToggleListenerB(this, 0))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_video_ad_full)
            val state = stateHolder
            tb_debug.isChecked = state.getInstance(this).isVideoAdFullEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerA(this, 1))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_lan)
            val state = stateHolder
            tb_debug.isChecked = state.getInstance(this).isLanEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerB(this, 1))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_lan_banner)
            val state = stateHolder.getInstance(this)
            // 首次读取时从偏好设置加载
            if (state.bannerIdle == null) {
                // The store is read only while the cached field is still null, passing the
                // settings context, two string names and false; the result is written back to the
                // field, so a later check on the same object finds it non-null and skips the read.
                state.bannerIdle = android.support.v4.media.session.c_2.d(
                    PreferenceStore.Companion, state.context, "m_ps_d_a", "debug_b_idl_bnad", false
                )
            }
            // If the field is still null after that step, the toggle shows as unchecked.
            tb_debug.isChecked = state.bannerIdle ?: false
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerA(this, 2))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_lan_splash)
            val state = stateHolder.getInstance(this)
            // Same lazy read as the banner idle toggle above, but with its own key and its own
            // field, so each of the two flags is loaded and kept independently.
            if (state.bannerIdleSplash == null) {
                state.bannerIdleSplash = android.support.v4.media.session.c_2.d(
                    PreferenceStore.Companion, state.context, "m_ps_d_a", "debug_b_idl_bnad_spl", false
                )
            }
            tb_debug.isChecked = state.bannerIdleSplash ?: false
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerB(this, 2))
        }

        /////////////// 内购

        run {
            // The in-app purchase toggles from here on follow the same set-then-listen order as
            // the ad toggles above.
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_iap)
            val state = stateHolder
            tb_debug.isChecked = state.getInstance(this).isIapEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerA(this, 3))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_upgragde_main)
            val state = stateHolder
            tb_debug.isChecked = state.getInstance(this).isUpgradeMainEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerB(this, 3))
        }

        run {
            val tb_debug = findViewById<ToggleButton>(R.id.tb_debug_upgrade_setting)
            val state = stateHolder
            tb_debug.isChecked = state.getInstance(this).isUpgradeSettingEnabled
            tb_debug.setOnCheckedChangeListener(DebugToggleListenerA(this, 4))
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}

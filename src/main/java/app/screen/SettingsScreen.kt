/*
 * Settings screen fragment that inflates a fixed layout id and, in bindView, fills a device-info
 * label, attaches click handlers to many views and sets up three toggles. Click handlers come in
 * two families: IapClickListener receives the host activity, DialogClickListener receives this
 * fragment, and each is given an integer alongside. Toggle states are read from
 * AppState.previewStores for the settings activity, so settings must be assigned before bindView
 * runs or the lateinit read throws.
 */
package app.screen

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ToggleButton
import androidx.fragment.app.FragmentActivity
import lanrilor.soundspeaker.louder.util.debug.DebugActivity
import ui.base.BaseScreenFragment
import state.AppState
import java.util.Locale

class SettingsScreen : BaseScreenFragment() {

    /**
     * Layout resource id handed to the base fragment for inflation; every id looked up in bindView
     * is expected inside this layout.
     */
    override fun getLayoutId(): Int {
        return 2131493013
    }

    override fun bindView(view: View, host: FragmentActivity) {

        // Device Info
        val txtDeviceInfo = view.findViewById<TextView>(2131297249)
        // Height, width and height divided by width are all passed as floats, so the ratio is not
        // cut to an integer: a 2400 by 1080 display gives about 2.222 rather than 2.
        // Locale.ENGLISH keeps number formatting independent of the device locale.
        txtDeviceInfo.text = String.format(
            Locale.ENGLISH,
            com.bumptech.glide.c_2.i("", ""),
            host.resources.displayMetrics.heightPixels.toFloat(),
            host.resources.displayMetrics.widthPixels.toFloat(),
            host.resources.displayMetrics.heightPixels.toFloat() / host.resources.displayMetrics.widthPixels.toFloat()
        )

        // IapClickListener gets the host activity instead of this fragment; its indices 0, 1, 2
        // and 3 each appear once in bindView.
        view.findViewById<View>(2131297273).setOnClickListener(IapClickListener(host, 0))
        // Every DialogClickListener gets this fragment plus an index, and across bindView each
        // value from 0 to 26 is used exactly once.
        view.findViewById<View>(2131297179).setOnClickListener(DialogClickListener(this, 1))
        view.findViewById<View>(2131297258).setOnClickListener(DialogClickListener(this, 10))
        view.findViewById<View>(2131297212).setOnClickListener(DialogClickListener(this, 15))
        view.findViewById<View>(2131297193).setOnClickListener(DialogClickListener(this, 16))
        view.findViewById<View>(2131297199).setOnClickListener(IapClickListener(host, 1))
        view.findViewById<View>(2131297197).setOnClickListener(IapClickListener(host, 2))
        view.findViewById<View>(2131297198).setOnClickListener(IapClickListener(host, 3))
        view.findViewById<View>(2131297200).setOnClickListener(DialogClickListener(this, 18))
        view.findViewById<View>(2131297126).setOnClickListener(DialogClickListener(this, 19))
        view.findViewById<View>(2131297127).setOnClickListener(DialogClickListener(this, 8))
        view.findViewById<View>(2131297128).setOnClickListener(DialogClickListener(this, 17))
        view.findViewById<View>(2131297207).setOnClickListener(DialogClickListener(this, 20))
        view.findViewById<View>(2131297208).setOnClickListener(DialogClickListener(this, 21))
        view.findViewById<View>(2131297292).setOnClickListener(DialogClickListener(this, 22))
        view.findViewById<View>(2131297138).setOnClickListener(DialogClickListener(this, 23))
        view.findViewById<View>(2131297139).setOnClickListener(DialogClickListener(this, 24))
        view.findViewById<View>(2131297141).setOnClickListener(DialogClickListener(this, 25))
        view.findViewById<View>(2131297206).setOnClickListener(DialogClickListener(this, 26))
        view.findViewById<View>(2131297264).setOnClickListener(DialogClickListener(this, 0))
        view.findViewById<View>(2131297298).setOnClickListener(DialogClickListener(this, 2))
        view.findViewById<View>(2131297232).setOnClickListener(DialogClickListener(this, 3))
        view.findViewById<View>(2131297224).setOnClickListener(DialogClickListener(this, 4))
        view.findViewById<View>(2131297209).setOnClickListener(DialogClickListener(this, 5))
        view.findViewById<View>(2131297131).setOnClickListener(DialogClickListener(this, 6))
        view.findViewById<View>(2131297187).setOnClickListener(DialogClickListener(this, 7))

        // Toggle Buttons
        val toggleShowReportAndData = view.findViewById<ToggleButton>(2131297083)
        // The same preview store lookup is repeated for each toggle, keyed by the settings
        // activity.
        val previewStores = AppState.previewStores
        // Checked state is set before the listener is attached, so this first assignment does not
        // reach CheckedChangeListener; swapping the two lines would fire it on every bind.
        toggleShowReportAndData.isChecked = previewStores.getPreviewStore(settings).isShowReportAndData()
        // CheckedChangeListener indices 0, 1 and 2 go to the three toggles in the order they
        // appear here.
        toggleShowReportAndData.setOnCheckedChangeListener(CheckedChangeListener(this, 0))

        val toggleCustomizationEnabled = view.findViewById<ToggleButton>(2131297084)
        toggleCustomizationEnabled.isChecked = previewStores.getPreviewStore(settings).isCustomizationEnabled()
        toggleCustomizationEnabled.setOnCheckedChangeListener(CheckedChangeListener(this, 1))

        val toggleBgMusicEnabled = view.findViewById<ToggleButton>(2131297085)
        toggleBgMusicEnabled.isChecked = previewStores.getPreviewStore(settings).isBgMusicEnabled()
        toggleBgMusicEnabled.setOnCheckedChangeListener(CheckedChangeListener(this, 2))

        // Buttons
        view.findViewById<Button>(2131297012).setOnClickListener(DialogClickListener(this, 9))
        view.findViewById<Button>(2131297008).setOnClickListener(DialogClickListener(this, 11))
        view.findViewById<Button>(2131297009).setOnClickListener(DialogClickListener(this, 12))
        view.findViewById<Button>(2131297010).setOnClickListener(DialogClickListener(this, 13))
        view.findViewById<Button>(2131297011).setOnClickListener(DialogClickListener(this, 14))

    }

    // Properties
    lateinit var settings: DebugActivity

}

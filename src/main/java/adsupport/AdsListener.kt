package adsupport

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.OnAdInspectorClosedListener

/** Ad inspector closed (debug panel, [kind] 20): logs its error, if any. */
class AdsListener(val kind: Int) : OnAdInspectorClosedListener {
    override fun onAdInspectorClosed(error: AdError?) {
        if (error != null) Log.d("DebugPanel", "ad inspector: $error")
    }
}

/*
 * Builds a root FrameLayout that fills its container. When FlutterAnalyticsPlugin has no result
 * callback, it adds a centred red label to that root. Once the view exists, it sends a message
 * through the plugin's channel with Callback(7). Nothing is sent while the channel is null.
 */
package app.preview

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.analytics2.FlutterAnalyticsPlugin
import app.billing3.Callback
import com.bumptech.glide.c_2

class PreviewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext()).apply {
            // -1 is MATCH_PARENT for both width and height.
            layoutParams = FrameLayout.LayoutParams(-1, -1)
        }
        // Without a result callback an error text is shown in the middle of the screen
        if (FlutterAnalyticsPlugin.resultCallback == null) {
            root.addView(TextView(context).apply {
                text = text
                setTextColor(Color.RED)
                setTextSize(2, 15f)
                gravity = 17
                // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the label wraps its text and
                // sits in the middle of the root.
                val params = FrameLayout.LayoutParams(-2, -2).also { it.gravity = 17 }
                text = c_2.i("", "")
                layoutParams = params
            })
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The safe call skips sending when no channel has been set.
        FlutterAnalyticsPlugin.channel?.send(c_2.i("", ""), false, Callback(7))
    }
}

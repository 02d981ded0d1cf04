/*
 * Each branch uses the FragmentActivity passed in at construction, both as the Context for the
 * Intent and as the caller of startActivity. Kind 0 only shows text. Kind 1 clears
 * LaunchState.current before opening IapExpActivity, and 2 or any other value opens
 * IapCompActivity. Each launch passes true booleans in a Bundle through putExtras.
 */
package app.screen

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import state.LaunchState
import util.TextHelper
import lanrilor.soundspeaker.louder.splash.iap.IapCompActivity
import lanrilor.soundspeaker.louder.splash.iap.IapExpActivity

// Click handlers that show a text or open the purchase screens; kind picks the action.
class IapClickListener(
    val context: FragmentActivity,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val string = context.getString(2131821001)
                // showText receives the resolved string, false and 8; no activity is started for
                // this kind.
                TextHelper.showText(context, string, false, 8)
            }

            1 -> {
                LaunchState.current = null
                val intent = Intent(context, IapExpActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean(com.bumptech.glide.c_2.i("", ""), true)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }

            2 -> {
                val intent = Intent(context, IapCompActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean(com.bumptech.glide.c_2.i("", ""), true)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }

            else -> {
                val intent = Intent(context, IapCompActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean(com.bumptech.glide.c_2.i("", ""), true)
                // The else branch repeats kind 2's launch but calls putBoolean twice on the bundle
                // before attaching it.
                bundle.putBoolean(com.bumptech.glide.c_2.i("", ""), true)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }
}

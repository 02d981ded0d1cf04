/*
 * Native ad controller for a ViewAdLoader that takes its ad unit id and name from that parent, so
 * each request uses the parent's current rotation entry.
 */
package app.ads4

import ads3.NativeAdController
import android.content.Context

class AdTextProvider(
    customLayout: Int,
    val parent: ViewAdLoader
) : NativeAdController() {

    override fun getAdUnitId(context: Context): String {
        return parent.getNextText(context)
    }

    override fun getAdName(): String {
        return parent.getName()
    }

    init {
        this.layoutId = customLayout
        this.extras = Any()
        this.adChoicesPlacement = 1
    }
}

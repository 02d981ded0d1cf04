package referrer

import android.content.Context

/** The install referrers known to the analytics plugin, as the Dart module asks for them. */
object ReferrerInfo {
    @JvmField
    var callback: Any? = null

    private var installReferrer = ""
    private var metaReferrer = ""

    @JvmStatic
    fun setReferrers(referrer: String, meta: String) {
        installReferrer = referrer
        metaReferrer = meta
    }

    /** 0: no referrer known, 1: the install referrer, 2: the Meta one as well. */
    @JvmStatic
    fun getState(): Int = when {
        installReferrer.isEmpty() -> 0
        metaReferrer.isEmpty() -> 1
        else -> 2
    }

    /** The ad client id (the "gclid" value) of the install referrer, or "". */
    @JvmStatic
    fun getClientId(context: Context): String =
        installReferrer.split('&').firstOrNull { it.startsWith("gclid=") }?.substringAfter('=') ?: ""

    /** The A/B variant: the remote one when given, else the "utm_content" value of the referrer. */
    @JvmStatic
    fun getVariant(context: Context, abTest: String?): String =
        if (!abTest.isNullOrEmpty()) abTest
        else installReferrer.split('&').firstOrNull { it.startsWith("utm_content=") }?.substringAfter('=') ?: ""

    @JvmStatic
    fun getSummary(): String = "$installReferrer|$metaReferrer"
}

/*
 * Pairs a key with an optional text that getText returns unchanged, including null; both are set
 * once in the constructor and are read-only fields.
 */
package app.ads4

import ads3.TextSourceBase
import android.content.Context

class FixedAdText : TextSourceBase {

    @JvmField
    val key: String

    @JvmField
    val text: String?

    override fun resolveText(context: Context): String? {
        throw NullPointerException()
    }

    override fun getText(): String? {
        return text
    }

    constructor(key: String, text: String?) {
        com.bumptech.glide.c_2.i("", "")
        this.key = key
        this.text = text
    }

    init {
        com.bumptech.glide.c_2.i("", "")
    }
}

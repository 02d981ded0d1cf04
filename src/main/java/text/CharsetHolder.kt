package text

import java.nio.charset.Charset

/** The charset the app encodes its check values with. */
object CharsetHolder {
    @JvmField
    val defaultCharset: Charset = Charsets.UTF_8
}

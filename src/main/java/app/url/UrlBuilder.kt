package app.url

/** Joins two parts of a URL. */
object UrlBuilder {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second
}

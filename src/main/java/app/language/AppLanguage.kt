package app.language

/**
 * The languages the app offers (one enum; also reached as LanguageOption / LanItem).
 * The order is the ordinal order the crash dialog and the language list rely on.
 * [code] is the language tag, [text] the name shown in the language list.
 */
enum class AppLanguage(val code: String, val text: String) {
    ENGLISH("en", "English"),
    LANGUAGE_1("es", "Español"),
    LANGUAGE_2("in", "Bahasa Indonesia"),
    LANGUAGE_3("pt", "Português"),
    LANGUAGE_4("ru", "Русский"),
    LANGUAGE_5("tr", "Türkçe"),
    GERMAN("de", "Deutsch"),
    FRENCH("fr", "Français"),
    LANGUAGE_8("pl", "Polski"),
    LANGUAGE_9("ar", "العربية"),
    LANGUAGE_10("fa", "فارسی"),
    LANGUAGE_11("th", "ไทย"),
    LANGUAGE_12("hi", "हिन्दी"),
    LANGUAGE_13("ur", "اردو"),
    LANGUAGE_14("af", "Afrikaans"),
    LANGUAGE_15("fil", "Filipino"),
    LANGUAGE_16("bn", "বাংলা");

    val displayName: String
        get() = text

    companion object {
        /** The language the app falls back to. */
        @JvmStatic
        val b: AppLanguage
            get() = ENGLISH

        fun fromCode(code: String?): AppLanguage? = entries.firstOrNull { it.code == code }
    }
}

package app.booster.actions

/**
 * The 8 level chips of the booster page: [level] is the total level in percent
 * ((100 + boost) x volume / 100), [slot] the same as an Int for matching, [label] the analytics label.
 */
enum class ThemeType(val level: Float, val displayName: String) {
    MUTE(0f, "0%"),
    LEVEL_30(30f, "30%"),
    LEVEL_60(60f, "60%"),
    LEVEL_100(100f, "100%"),
    LEVEL_125(125f, "125%"),
    LEVEL_150(150f, "150%"),
    LEVEL_175(175f, "175%"),
    MAX(200f, "200%");

    val slot: Int get() = level.toInt()
    val label: String get() = displayName
}

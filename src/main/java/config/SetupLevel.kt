package config

/** Onboarding stage (the same int as app.config.AdType): LEVEL_A = 3 paywall seen, LEVEL_B = 4 done. */
enum class SetupLevel {
    NONE,
    LANGUAGE,
    GUIDE,
    LEVEL_A,
    LEVEL_B,
}

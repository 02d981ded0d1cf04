package prefs

/** Onboarding stage as the debug panel resets it (the same int as the launch step). */
enum class Stage {
    INITIAL,
    LANGUAGE,
    GUIDE,
    PAYWALL,
    DONE
}

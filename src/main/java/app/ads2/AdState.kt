package app.ads2

/** Process-wide ad flags shared by the screens and the app-open ad logic. */
object AdState {
    /** An app-open ad is on screen (set by the loading screen). */
    @JvmField var isAdShowing = false

    /** The app-open ad was decided for the activity that came to the front. */
    @JvmField var isOpeningAd = false

    /** The language screen's ad was clicked: the next return to the app shows no app-open ad. */
    @JvmField var lockScreenActive = false

    /** The app left for a system screen or another app on purpose (settings, permission, store). */
    @JvmField var externalLaunch = false

    @JvmField var permissionRequested = false

    @JvmField var skipNextShow = false

    @JvmField var triggered = false

    @JvmField var suppressNextOpen = false

    @JvmField var pendingGuideCheck = false

    @JvmField var pendingOpen = false

    @JvmField var adFinished = false
}

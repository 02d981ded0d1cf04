package app.adevents

/**
 * Listener of an ad slot (ads.ReceiverBase). The slot reports: [onShown] an ad is loaded and ready,
 * [onRetry] loading ended without an ad (no fill on every source), [onLoaded] the ad was clicked,
 * [onLoadResult] the ad was shown (true) or could not be shown (false), [onAdClose] the ad was closed,
 * [onFinished] the reward was granted (true) or not, [onDestroy] the slot was released.
 */
abstract class AdEventListener {
    open fun onLoaded() {}

    open fun onShown() {}

    open fun onRetry() {}

    open fun onFinished(userClosed: Boolean) {}

    open fun onAdClose() {}

    open fun onLoadResult(success: Boolean) {}

    open fun onDestroy() {}
}

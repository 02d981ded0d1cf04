package ads

/** The interstitial slot as the main screen names it (the same slot as ads2.InterstitialAdManager). */
typealias InterstitialAdManager = ads2.InterstitialAdManager

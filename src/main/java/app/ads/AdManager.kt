package app.ads

/** The ad config holder as the analytics and guide code name it (the same class as ads.AdManager). */
typealias AdManager = ads.AdManager

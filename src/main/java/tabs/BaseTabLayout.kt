package tabs

/** The Material tab layout the main screen's tab bar extends. */
typealias BaseTabLayout = com.google.android.material.tabs.TabLayout

package app.forms

/** The privacy-options (consent) form as the main screen names it. */
typealias PrivacyForm = com.google.android.ump.ConsentForm

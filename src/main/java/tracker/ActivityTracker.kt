package tracker

/** The tracker of started activities the app-open ad observer reads. */
typealias ActivityTracker = app.lifecycle2.ActivityLifecycleTracker

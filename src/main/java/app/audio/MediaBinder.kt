package app.audio

/** The in-process binder of the app's bound services, as the booster service names it. */
typealias MediaBinder<T> = lanrilor.soundspeaker.louder.util.LocalBinder<T>

package app.animation

import android.view.View

/** The view whose alpha an [AnimatorUpdateHandler] (kind 0) fades. */
class TransportContext(val backImage: View)

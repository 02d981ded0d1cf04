package app.consent

/** Told when the privacy-options form is shown and when the consent step is over. */
interface ConsentListener {
    fun onShow()

    fun onFinished()
}

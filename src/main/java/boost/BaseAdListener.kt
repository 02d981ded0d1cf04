package boost

import app.adevents.AdEventListener

/** The main screen's listener on its interstitial slot (ContextCallback.holder): it needs no reaction of its own. */
class BaseAdListener : AdEventListener()

package session

import android.content.Context

/** Remembers when the purchase state was last read (BillingManager.hasOwnedProduct). */
class SessionStore {
    @Volatile
    var lastSyncMillis = 0L

    fun sync(context: Context) {
        lastSyncMillis = System.currentTimeMillis()
    }

    companion object {
        @JvmField
        val instance = SessionStore()
    }
}

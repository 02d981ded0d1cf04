/*
 * Handles the install-referrer client's setup result. On OK it stores the client's referrer
 * through ReferrerPrefs, or an empty string when the referrer is null, and logs any failure. On
 * every result it ends the connection, so each client does one lookup.
 */
package listeners

import android.content.Context
import referrer.ReferrerPrefs
import referrerclient.ReferrerClient

/** Referrer-client listener; [kind] 17: the first install-referrer lookup, whose result is stored. */
class TaggedListener(
    @JvmField val kind: Int,
    @JvmField val client: ReferrerClient,
    @JvmField val context: Context
) : ReferrerClient.StateListener {
    override fun onSetupFinished(responseCode: Int) {
        if (responseCode == ReferrerClient.OK) {
            try {
                ReferrerPrefs.saveReferrer(context, client.installReferrer ?: "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        client.endConnection()
    }

    override fun onServiceDisconnected() {
    }
}

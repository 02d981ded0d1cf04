package actions

import android.content.Context
import codec.ChannelCodec
import engine.FlutterEngineHost
import referrer.ReferrerInfo
import referrer.ReferrerPrefs
import referrerclient.ReferrerClient

/**
 * Merged helper; [kind] says its role.
 * Kind 20: referrer-client listener of a later start (the referrer was stored before): the looked-up referrer
 * is stored again and handed to [tracker].
 * Kind 21: a message channel [name] on [runner] with [codec]; [setHandler] registers who answers it.
 */
class TaggedAction : ReferrerClient.StateListener {
    @JvmField val kind: Int
    @JvmField var client: ReferrerClient? = null
    @JvmField var tracker: Any? = null
    @JvmField var metaInstallId: String? = null
    @JvmField var context: Context? = null
    @JvmField var runner: FlutterEngineHost.DartRunner? = null
    @JvmField var name: String? = null
    @JvmField var codec: ChannelCodec? = null

    constructor(client: ReferrerClient, tracker: Any?, metaInstallId: String, context: Context, kind: Int) {
        this.kind = kind
        this.client = client
        this.tracker = tracker
        this.metaInstallId = metaInstallId
        this.context = context
    }

    constructor(runner: FlutterEngineHost.DartRunner, name: String, codec: ChannelCodec, taskQueue: Any?, kind: Int) {
        this.kind = kind
        this.runner = runner
        this.name = name
        this.codec = codec
    }

    fun setHandler(handler: FlutterEngineHost.MessageHandler?) {
        runner?.setMessageHandler(name ?: return, handler)
    }

    override fun onSetupFinished(responseCode: Int) {
        val client = client ?: return
        if (responseCode == ReferrerClient.OK) {
            try {
                val referrer = client.installReferrer ?: ""
                ReferrerPrefs.saveReferrer(context!!, referrer)
                (tracker as? ReferrerInfo)?.setReferrers(referrer, ReferrerPrefs.metaReferrer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        client.endConnection()
    }

    override fun onServiceDisconnected() {
    }
}

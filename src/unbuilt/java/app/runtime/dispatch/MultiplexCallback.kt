/*
 * Implements many single-method callback interfaces in one class, with the integer given at
 * construction choosing which branch each method runs; since type is a val, every method of one
 * instance follows the same branch. create builds components from a container, mostly by calling
 * registrar functions, and for type 8 builds a version publisher over a lazily created shared
 * registry. apply either encodes a session event to UTF-8 bytes (type 0) or, for any other type,
 * reads from an SQLite database the transport contexts that have events. The other overrides set
 * view padding and rebuild window insets, relay host messages to a reply, and store the last
 * billing task result.
 */
package app.runtime.dispatch

import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.util.Base64
import android.view.View
import app.billing.BillingClientHolder
import app.bridge.MessageCodecs
import app.bridge.MessageHostApi
import app.channel.MessageReply
import app.components.ComponentFactory
import app.components.QualifiedKey
import app.config.ConfigSnapshot
import app.container.ComponentContainer
import app.geometry.Insets
import app.hooks.Action
import app.indicator.ValueListener
import app.insets.InsetsBuilder
import app.insets.InsetsBuilderApi29
import app.insets.InsetsBuilderApi30
import app.insets.InsetsBuilderLegacy
import app.insets.InsetsListener
import app.insets.WindowInsetsHolder
import app.messaging.ChannelCallback
import app.messaging.MessageHandler
import app.priority.PriorityCodes
import app.purchases.BillingResult
import app.purchases.PurchaseUpdateListener
import app.sessions.SessionEvent
import app.storage.DatabaseFunction
import app.transport.CompleteListener
import app.transport.PayloadTransformer
import app.transportcontext.TransportContext
import app.useragent.LibraryVersion
import app.useragent.VersionPublisher
import app.useragent.VersionRegistry
import com.google.android.gms.ads.OnAdInspectorClosedListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.inmobi.media.ub
import java.nio.charset.Charset

// One callback class for many interfaces; the type selects the behaviour.
class MultiplexCallback(val type: Int) :
    PayloadTransformer, OnCompleteListener<Any?>, ComponentFactory, Action, CompleteListener, ValueListener,
    SuccessContinuation<Any?, Any?>, DatabaseFunction, InsetsListener, OnAdInspectorClosedListener,
    PurchaseUpdateListener, MessageHandler, ChannelCallback {

    /**
     * Takes and drops a leading argument, giving the same object as the primary constructor with
     * the same type.
     */
    constructor(ignored: Any?, type: Int) : this(type)

    private fun discard(value: Any?) {}

    override fun create(container: ComponentContainer): Any? {
        // Types 2, 4, 8 and 13 through 17 have their own branches; every other value, unlisted
        // ones included, falls through to the last registrar call.
        return when (type) {
            2 -> TransportRegistrar.a(container)
            4 -> FirebaseInstallationsRegistrar.a(container)
            8 -> {
                // Collects every library version registered in the container as a set for the
                // publisher.
                val set = container.setOf(QualifiedKey.of(LibraryVersion::class.java))
                // Double-checked creation of the shared registry: the unlocked read skips the lock
                // once an instance exists, and the second read inside the lock stops two threads
                // that both saw null from each creating one.
                var registry = VersionRegistry.instance
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                // By this point registry is non-null, whether it was found or created above.
                VersionPublisher(set, registry)
            }

            13 -> FirebaseSessionsRegistrar.f(container)
            14 -> FirebaseSessionsRegistrar.e(container)
            15 -> FirebaseSessionsRegistrar.d(container)
            16 -> FirebaseSessionsRegistrar.c(container)
            17 -> FirebaseSessionsRegistrar.a(container)
            else -> FirebaseSessionsRegistrar.b(container)
        }
    }

    override fun apply(obj: Any?): Any? {
        // Type 0 expects a session event and every other type an SQLiteDatabase, so an argument of
        // the wrong kind fails the cast with ClassCastException.
        when (type) {
            0 -> {
                val event = obj as SessionEvent
                // An explicit UTF-8 charset keeps the bytes independent of the platform default.
                return SessionEvents.encoder.encode(event).toByteArray(Charset.forName("UTF-8"))
            }

            else -> {
                val database = obj as SQLiteDatabase
                // The join keeps only contexts referenced by at least one event, and distinct
                // drops the repeats the join yields when a context has several events.
                val cursor = database.rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                val arrayList: ArrayList<Any?>
                try {
                    arrayList = ArrayList()
                    // Indexes follow the select list: 1 is backend_name, 2 priority, 3 extras; the
                    // _id in column 0 is not copied into the built context.
                    while (cursor.moveToNext()) {
                        val builder = TransportContext.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityCodes.fromCode(cursor.getInt(2))
                        val string = cursor.getString(3)
                        // Extras are stored as Base64 text and decoded with default flags; a NULL
                        // column yields null extras rather than an empty array.
                        builder.extras = if (string == null) null else Base64.decode(string, 0)
                        arrayList.add(builder.build())
                    }
                } finally {
                    // Closing in finally releases the cursor even when decoding or building a
                    // context throws.
                    cursor.close()
                }
                // When no context has events the list comes back empty.
                return arrayList
            }
        }
    }

    override fun onValue(value: Any?) {
        when (type) {
            27 -> {
            }

            else -> {
                val codec = MessageCodecs.codec
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Any?>) {
        // Type 21 goes to one handler and every other type to the other, each receiving the result
        // and list unchanged.
        when (type) {
            21 -> ub.b(billingResult, list)
            else -> ub.a(billingResult, list)
        }
    }

    override fun onScheduled(error: Exception?) {
    }

    override fun perform() {
    }

    override fun onMessage(message: Any?, reply: MessageReply) {
        val api = MessageHostApi.instance
        // The message must be a list whose first element is a String; another shape throws here,
        // before the try, so no reply is sent.
        val args = message as List<Any?>
        val value = args[0] as String
        // The returned value and any thrown Throwable each pass through their own helper, and the
        // reply is sent with whichever result comes out.
        val result = try {
            com.bumptech.glide.c_2.V(api.handle(value))
        } catch (th: Throwable) {
            com.bumptech.glide.d_2.f(th)
        }
        reply.send(result)
    }

    override fun then(obj: Any?): Task<Any?> {
        // The cast throws for anything that is not a config snapshot; otherwise the continuation
        // completes at once with a null result.
        obj as ConfigSnapshot
        return Tasks.forResult(null)
    }

    override fun applyInsets(view: View, insets: WindowInsetsHolder): WindowInsetsHolder {
        // The bottom of the insets read for type 8 becomes the view's bottom padding, while left,
        // top and right padding are kept.
        val bars: Insets = insets.impl.getInsets(8)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.bottom)

        val sdk = Build.VERSION.SDK_INT
        val builder: InsetsBuilder

        // The builder class is picked by SDK level: 30 and above, exactly 29, and anything older
        // each get their own.
        if (sdk >= 30) {
            builder = InsetsBuilderApi30(insets)
        } else if (sdk >= 29) {
            builder = InsetsBuilderApi29(insets)
        } else {
            builder = InsetsBuilderLegacy(insets)
        }

        // Type 7 is set to zero in the built holder, so whatever receives the return value sees no
        // insets for it.
        builder.setInsets(7, Insets.of(0, 0, 0, 0))
        return builder.build()
    }

    override fun onComplete(task: Task<Any?>) {
        // runCatching swallows any exception from reading or converting the result, so a failed
        // read, like an unsuccessful task, leaves lastResult unchanged.
        runCatching {
            if (task.isSuccessful) {
                val result: Any? = task.result
                // A null result is stored as the text "null", since toString on a nullable
                // receiver returns that string.
                BillingClientHolder.lastResult = result.toString()
            }
        }
    }
}

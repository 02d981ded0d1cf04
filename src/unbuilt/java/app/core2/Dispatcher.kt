// Not built (listed in /work/tools/stay-out.txt): the app kinds of this merged class are built from DispatcherAppKinds.kt beside it; edit that file.
package app.core2

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.MenuItem
import androidx.work.impl.WorkDatabase_Impl
import async.Launcher
import app.billing.BillingManager
import bytes.ByteSequence
import bytes.SelectOptions
import bytes.WriteBuffer
import catalog.ProductCatalog
import app.collections.ListUtils
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zzbo
import com.google.android.gms.internal.ads.zzaqh
import com.google.android.gms.internal.ads.zzaqm
import com.google.android.gms.internal.measurement.zzdh
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzga
import com.google.android.gms.internal.play_billing.zzge
import com.google.android.gms.internal.play_billing.zzgu
import com.google.android.gms.internal.play_billing.zzhe
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.google.android.gms.measurement.internal.zzbf
import com.google.android.gms.measurement.internal.zzfw
import com.google.android.gms.measurement.internal.zzhj
import com.google.android.gms.measurement.internal.zzir
import com.google.android.gms.measurement.internal.zziv
import com.google.android.gms.measurement.internal.zzmu
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import common.ResultHolder
import compat.InsetsHelper
import compat.ViewHelper
import core.AnimationEndListener
import core.DefaultEventReceiver
import core.InAppBillingManager
import core.SupportCallback
import crash.LocalUserApi
import crash.ReportTask
import dbconfig.DatabaseSettings
import destination.EventDestination
import dispatchers.MainDispatcherHolder
import encoding.PayloadEncoding
import events.ClxEventReceiver
import geometry.TransformParams
import jobs.JobStep
import json.JsonEscaper
import measure.RetryTask
import menu.MenuModel
import mode.ModeCallback
import mode.ModeHandle
import app.billing.PurchasesUpdatedNotifier
import payments.BillingCallback
import payments.BillingResult
import payments.PurchasesListener
import purchase.PurchaseFlow
import purchase.PurchaseSyncTask
import receivers.EventReceiver
import render.FrameTarget
import solver.GoalVariable
import sqlite.SqlDatabase
import steps.MigrationStep
import transform.EventTransformer
import transport.EventTransport
import workcallbacks.WorkDbCallback
import workdb.WorkOpenHelper
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

/**
 * One class serving many unrelated callbacks: kind picks the role, and primary and secondary hold
 * whatever that role needs, so each method casts them to the types its own constructor stored.
 */
open class Dispatcher : zzaqh, ModeCallback, PurchasesListener, zzir, SuccessContinuation<Any?, Any?>, BillingCallback {

    /**
     * Mutable slots whose types depend on kind; a method called on an instance built for another
     * role fails its cast.
     */
    @JvmField
    var primary: Any?
    @JvmField
    var secondary: Any?
    @JvmField
    val kind: Int

    /**
     * This overload takes secondary before primary, unlike the one below it.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * The trailing boolean only separates this overload from the one above; primary and secondary
     * are taken in the order given.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, ignored: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(kind: Int, ignored: Boolean) {
        this.kind = kind
        this.primary = null
        this.secondary = null
    }

    constructor(secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = null
        this.secondary = secondary
    }

    /**
     * Kind 10 billing logger: the transport is built inside try, and any Throwable only sets the
     * holder's flag, so construction never fails because of logging setup.
     */
    constructor(context: Context, eventSource: zzgu) {
        this.kind = 10
        val logger = ResultHolder()
        try {
            EventTransport.initialize(context)
            logger.value = EventTransport.getInstance().newFactory(EventDestination.instance)
                .getTransport("PLAY_BILLING_LIBRARY", PayloadEncoding("proto"), EventTransformer())
        } catch (e: Throwable) {
            logger.flag = true
        }
        this.secondary = logger
        this.primary = eventSource
    }

    /**
     * Kind 0 keeps the URL for the failure message in zza and the request that zza later calls; a
     * null util throws a NullPointerException here.
     */
    constructor(util: zzbo, url: String, request: UrlLoadRequest) {
        this.kind = 0
        this.primary = url
        this.secondary = request
        Objects.requireNonNull(util)
    }

    /**
     * Kind 21 gets two fresh AtomicIntegers starting at 0; every other kind gets one
     * TransformParams in primary for configure to fill in.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            21 -> {
                this.primary = AtomicInteger()
                this.secondary = AtomicInteger()
            }
            else -> {
                this.primary = TransformParams(0)
                this.secondary = null
            }
        }
    }

    constructor(context: Context) {
        this.kind = 7
        this.primary = context
        this.secondary = null
    }

    /**
     * Kind 6 pairs a reusable TransformParams with the FrameTarget that getHolder returns.
     */
    constructor(target: FrameTarget) {
        this.kind = 6
        this.primary = TransformParams(0)
        this.secondary = target
    }

    /**
     * Kind 17 is the report-sending continuation: then() uses the ReportTask's controller and
     * sends on this executor.
     */
    constructor(task: ReportTask, executor: ExecutorService, name: String) {
        this.kind = 17
        this.secondary = task
        this.primary = executor
    }

    companion object {

        /** Builds the quoted, JSON-escaped byte form of each name and wraps them as selectable options. */
        @JvmStatic
        fun escapeJsString(vararg names: String): Dispatcher {
            try {
                // One slot per name, filled in the same order as names.
                val encoded = arrayOfNulls<ByteSequence>(names.size)
                val buffer = WriteBuffer()
                for (index in names.indices) {
                    val name = names[index]
                    val replacements = JsonEscaper.replacementChars
                    // Byte 34 is the ASCII double quote, opening the quoted form.
                    buffer.writeByte(34)
                    val length = name.length
                    var last = 0
                    for (i in 0 until length) {
                        val ch = name[i]
                        // ASCII characters look up the replacement table, and a null entry means
                        // the character is copied as it stands. U+2028 and U+2029 are escaped
                        // because JavaScript treats them as line terminators; any other non-ASCII
                        // character is copied unchanged.
                        val replacement: String = if (ch < '\u0080') {
                            replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            "\\u2028"
                        } else if (ch == '\u2029') {
                            "\\u2029"
                        } else {
                            continue
                        }
                        if (last < i) {
                            buffer.writeUtf8(last, i, name)
                        }
                        buffer.writeUtf8(0, replacement.length, replacement)
                        last = i + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(last, length, name)
                    }
                    buffer.writeByte(34)
                    // Drop the leading quote; the rest becomes the encoded name
                    buffer.readByte()
                    // After only the opening quote has been read off, this holds the escaped name
                    // followed by its closing quote.
                    encoded[index] = ByteSequence(buffer.readByteArray())
                }
                // Kind 3 keeps a clone of the names, so later changes to the caller's vararg array
                // do not alter it.
                return Dispatcher(3, names.clone(), SelectOptions.of(*encoded), false)
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }

        @JvmStatic
        fun deleteDatabaseFile(databaseName: String) {
            // In-memory and blank names have no file, and a failed delete is swallowed, so this
            // call never throws.
            if (!databaseName.equals(":memory:", ignoreCase = true) && databaseName.trim().isNotEmpty()) {
                try {
                    SQLiteDatabase.deleteDatabase(File(databaseName))
                } catch (ignored: Exception) {
                }
            }
        }
    }

    /**
     * Kind for billing: secondary is the BillingManager and primary the Context. Response code 0
     * counts as success; anything else, or a null result, takes the error branch.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {
        val manager = secondary as BillingManager
        val context = primary as Context

        if (billingResult != null && billingResult.responseCode == 0) {
            BillingManager.log(context, "onPurchasesUpdated OK")
            // Each purchase goes through handlePurchase before the notifier and before
            // finishPurchase below.
            purchases?.forEach { purchase -> manager.handlePurchase(context, purchase) }
            val purchasesUpdatedNotifier = manager.listener as PurchasesUpdatedNotifier?
            if (purchasesUpdatedNotifier != null) {
                // Only the first purchase goes to the sync task; with a null list it gets null.
                val purchase = if (purchases != null) ListUtils.firstItem(purchases) as Purchase? else null
                val owner = purchasesUpdatedNotifier.owner as PurchaseFlow
                val productId = purchasesUpdatedNotifier.productId as String
                val store = owner.store
                val ownedIds = store.ownedProductIds
                // Owned ids are checked first so a repeat purchase adds no duplicate; a copy of
                // the list is saved.
                if (!ownedIds.contains(productId)) {
                    ownedIds.add(productId)
                    store.saveOwnedProductIds(ArrayList(ownedIds))
                }
                store.notifyChanged()
                val details = (owner.catalogHolder.catalog as ProductCatalog).details
                val productList = details?.items
                val syncTask = PurchaseSyncTask(store, purchase, productList, null)
                // Sync runs on the store's scope with the main dispatcher after notifyChanged has
                // already fired.
                Launcher.launch(store.scope, MainDispatcherHolder.dispatcher, syncTask, 2)
            }
            if (purchases != null && purchases.size > 0) {
                for (purchase in purchases) {
                    BillingManager.finishPurchase(context, purchase)
                }
            }
        } else {
            // Error text carries the numeric code and its description, as in "onPurchasesUpdated
            // error:1 # ..." with the describeResponse text.
            val errorMessage = if (billingResult == null) {
                "onPurchasesUpdated error:billingResult == null"
            } else {
                "onPurchasesUpdated error:" + billingResult.responseCode + " # " + BillingManager.describeResponse(billingResult.responseCode)
            }
            BillingManager.log(context, errorMessage)
            val purchasesUpdatedNotifier = manager.listener as PurchasesUpdatedNotifier?
            purchasesUpdatedNotifier?.onFailure(errorMessage)
        }
    }

    /**
     * Insets are requested before delegating, so the content root is laid out again whatever the
     * wrapped callback returns.
     */
    override fun onStateChanged(mode: ModeHandle, menu: MenuModel): Boolean {
        val purchaseFlowPlugin = secondary as InAppBillingManager
        InsetsHelper.requestApplyInsets(purchaseFlowPlugin.contentRoot)
        return (primary as ModeCallback).onStateChanged(mode, menu)
    }

    override fun onStatePrepare(mode: ModeHandle, menu: MenuModel): Boolean {
        return (primary as ModeCallback).onStatePrepare(mode, menu)
    }

    /**
     * The wrapped callback is told first; the manager's popup, fade, action mode and insets are
     * then torn down in that order.
     */
    override fun onStateLeave(mode: ModeHandle) {
        (primary as ModeCallback).onStateLeave(mode)
        val purchaseFlowPlugin = secondary as InAppBillingManager

        if (purchaseFlowPlugin.modePopup != null) {
            // Removes a pending show of the mode popup so it cannot appear after the mode has
            // ended.
            purchaseFlowPlugin.window.decorView.removeCallbacks(purchaseFlowPlugin.showModePopup)
        }

        if (purchaseFlowPlugin.modeView != null) {
            // Any running fade is cancelled before a new fade to alpha 0 starts, and the new
            // animator is stored so the next call can cancel it.
            purchaseFlowPlugin.fadeAnimator?.cancel()
            val viewPropertyAnimatorCompat = ViewHelper.animate(purchaseFlowPlugin.modeView)
            viewPropertyAnimatorCompat.alpha(0f)
            purchaseFlowPlugin.fadeAnimator = viewPropertyAnimatorCompat
            viewPropertyAnimatorCompat.setListener(AnimationEndListener(this, 2))
        }

        (purchaseFlowPlugin.appCallback as SupportCallback).onSupportActionModeFinished(purchaseFlowPlugin.actionMode)
        // actionMode is cleared only after the app callback has been given it.
        purchaseFlowPlugin.actionMode = null
        InsetsHelper.requestApplyInsets(purchaseFlowPlugin.contentRoot)
        purchaseFlowPlugin.updateState()
    }

    override fun zza(error: zzaqm) {
        val details = error.toString()
        // The message joins the stored URL and the error text on separate lines.
        val message = androidx.fragment.app.a_2.m(StringBuilder("Failed to load URL: "), primary as String, "\n", details)
        zzo.f(message)
        val request = secondary as UrlLoadRequest
        request.zzc(null)
    }

    override fun onActionItemClicked(mode: ModeHandle, item: MenuItem): Boolean {
        return (primary as ModeCallback).onActionItemClicked(mode, item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> {
        when (kind) {
            17 -> {
                if (result == null) {
                    val voidTask = Tasks.e(null as Void?)
                    return voidTask as Task<Any?>
                } else {
                    val taskController = (secondary as ReportTask).controller
                    // Pending work is flushed and reports sent on the primary executor; both tasks
                    // go in one list to Tasks.f.
                    val authStateTask = LocalUserApi.flushPending(taskController)
                    val taskCompletionSource = taskController.reportManager.sendReports(primary as ExecutorService?, null)
                    val combinedTask = Tasks.f(Arrays.asList(authStateTask, taskCompletionSource))
                    return combinedTask as Task<Any?>
                }
            }
            18 -> {
                if (result == null) {
                    val voidTask = Tasks.e(null as Void?)
                    return voidTask as Task<Any?>
                } else {
                    // Kind 18 reaches the LocalUserApi through the JobStep's target dispatcher,
                    // sends reports, then completes unsentReports with null.
                    val caller = (secondary as JobStep).target as Dispatcher
                    LocalUserApi.flushPending(caller.secondary as LocalUserApi)
                    (caller.secondary as LocalUserApi).reportManager.sendReports(primary as ExecutorService?, null)
                    (caller.secondary as LocalUserApi).unsentReports.trySetResult(null)
                    val voidTask = Tasks.e(null as Void?)
                    return voidTask as Task<Any?>
                }
            }
            else -> {
                // The result is read as a nullable Boolean and passed on in JobStep kind 4 with
                // this dispatcher.
                val enabled = result as Boolean?
                val taskController = secondary as LocalUserApi
                val taskFuture = taskController.worker.submit(JobStep(4, this, enabled))
                return taskFuture as Task<Any?>
            }
        }
    }

    /**
     * The TransformParams argument is ignored here; subclasses may override to pick a holder from
     * it.
     */
    open fun getHolder(n: TransformParams): Any? {
        val textureLock = secondary as FrameTarget?
        return textureLock
    }

    fun configure(
        worldX: Float,
        worldY: Float,
        screenX: Any?,
        screenY: Any?,
        u: Float,
        v: Float,
        w: Float
    ): Any? {
        // The same TransformParams object is overwritten on every call, so a caller holding it
        // sees the latest values.
        val params = primary as TransformParams
        params.worldX = worldX
        params.worldY = worldY
        params.screenX = screenX
        params.screenY = screenY
        params.u = u
        params.v = v
        params.w = w
        return getHolder(params)
    }

    fun onTriggerRegistrationFailed(error: Throwable) {
        val service = secondary as zziv
        service.j()
        service.j = false
        val host = service.b as zzhj
        // When this check fails, the failure is logged and nothing is retried or requeued.
        if (!host.g.u(null, zzbf.E0)) {
            service.L()
            service.zzj().g.c("registerTriggerAsync failed with throwable", error)
            return
        }
        // The pending trigger in primary is queued again before any retry is planned.
        service.G().add(primary as zzmu)
        // Retry delay grows 1, 2, 4 and so on up to 64 seconds; a failure with k = 64 still
        // schedules 64 s and sets k to 128, and the next failure resets k to 1 without scheduling.
        if (service.k > 64) {
            service.k = 1
            val log = service.zzj()
            val appId = zzfw.p(host.j().q())
            val errorText = zzfw.p(error.toString())
            log.j.a(appId, "registerTriggerAsync failed. May try later. App ID, throwable", errorText)
            return
        }
        val log = service.zzj()
        val appId = zzfw.p(host.j().q())
        val delayText = zzfw.p(service.k.toString())
        val errorText = zzfw.p(error.toString())
        log.j.d("registerTriggerAsync failed. App ID, delay in seconds, throwable", appId, delayText, errorText)
        val delaySeconds = service.k
        // The retry task is created once and reused for later schedules.
        if (service.l == null) {
            service.l = RetryTask(service, host, 0)
        }
        // k is in seconds, so k = 8 schedules 8000 ms.
        service.l.schedule((delaySeconds * 1000).toLong())
        // Back off: double the delay for the next failure
        service.k = service.k shl 1
    }

    /**
     * Runs the migration path from [start] to [end]; when none is found and destructive
     * migration is allowed, drops and recreates the tables instead.
     */
    fun migrate(db: SqlDatabase, start: Int, end: Int) {

        // Path search runs only with settings present; a null result falls through to the
        // destructive branch below.
        val migrations = primary as DatabaseSettings?
        val helper = secondary as WorkOpenHelper
        if (migrations != null) {
            val migrationSet = migrations.migrationSet
            val steps: List<Any?>? = run path@{
                // Equal versions give an empty path, so only triggers are dropped, the schema
                // validated and the master table written.
                if (start == end) {
                    return@path emptyList()
                }
                val upgrade = end > start
                val path = ArrayList<Any?>()
                var current = start
                while (if (upgrade) current < end else current > end) {
                    @Suppress("UNCHECKED_CAST")
                    val targets = migrationSet.byStart[current] as TreeMap<Int, Any?>? ?: return@path null
                    // Upgrades walk keys from highest to lowest and take the first target not past
                    // end, jumping as far as possible per step; downgrades walk keys from lowest
                    // up. With byStart[1] = {2, 3} and byStart[3] = {4}, going from 1 to 4 picks 3
                    // and then 4.
                    val keys = if (upgrade) targets.descendingKeySet() else targets.keys
                    var found = false
                    for (key in keys) {
                        if (if (upgrade) key <= end && key > current else key >= end && key < current) {
                            path.add(targets[key])
                            found = true
                            current = key
                            break
                        }
                    }
                    if (!found) {
                        return@path null
                    }
                }
                path
            }
            if (steps != null) {
                val tableNames = ArrayList<String>()
                // Trigger names are read in full and the cursor closed before any DROP runs.
                val cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")
                cursor.use {
                    while (it.moveToNext()) {
                        tableNames.add(it.getString(0))
                    }
                }
                for (name in tableNames) {
                    // Only triggers with this prefix are dropped before the steps run.
                    if (name.startsWith("room_fts_content_sync_")) {
                        db.execute("DROP TRIGGER IF EXISTS $name")
                    }
                }
                for (info in steps) {
                    (info as MigrationStep).migrate(db)
                }
                val result = WorkOpenHelper.validate(db)
                // A failed validation aborts with the message from the result's value, and the
                // master table is not written.
                if (!result.flag) {
                    throw IllegalStateException("Migration didn't properly handle: ${result.value as String?}")
                }
                createRoomMasterTable(db)
                return
            }
        }

        // The throw is skipped only for a downgrade with allowDowngradeReset set, or when
        // requireMigration is false.
        val argsMigrations = primary as DatabaseSettings?
        if (argsMigrations == null ||
            (if (start > end && argsMigrations.allowDowngradeReset) false else argsMigrations.requireMigration)
        ) {
            throw IllegalStateException(
                "A migration from $start to $end was required but not found. " +
                        "Please provide the necessary Migration path via " +
                        "RoomDatabase.Builder.addMigration(Migration ...) or allow for " +
                        "destructive migrations via one of the RoomDatabase.Builder." +
                        "fallbackToDestructiveMigration* methods."
            )
        }

        // Destructive fallback: all seven tables are dropped and then rebuilt by createTables.
        db.execute("DROP TABLE IF EXISTS `Dependency`")
        db.execute("DROP TABLE IF EXISTS `WorkSpec`")
        db.execute("DROP TABLE IF EXISTS `WorkTag`")
        db.execute("DROP TABLE IF EXISTS `SystemIdInfo`")
        db.execute("DROP TABLE IF EXISTS `WorkName`")
        db.execute("DROP TABLE IF EXISTS `WorkProgress`")
        db.execute("DROP TABLE IF EXISTS `Preference`")

        val workDb = helper.database as WorkDatabase_Impl
        val callbacks = workDb.g
        if (callbacks != null) {
            val count = callbacks.size
            for (index in 0 until count) {
                val callback = workDb.g[index] as WorkDbCallback
            }
        }

        WorkOpenHelper.createTables(db)
    }

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = secondary as androidx.cardview.widget.CardView
        // The requested padding is stored in d, and the applied padding adds the c insets: a left
        // of 8 with c.left 4 gives 12.
        cardView.d.set(left, top, right, bottom)
        val borderWidth = cardView.c
        androidx.cardview.widget.CardView.a(
            cardView,
            left + borderWidth.left,
            top + borderWidth.top,
            right + borderWidth.right,
            bottom + borderWidth.bottom
        )
    }

    /**
     * A null value is ignored, and any Throwable while building or sending is logged and never
     * reaches the caller.
     */
    fun logBillingEvent(eventEnum: zzga?) {
        if (eventEnum == null) {
            return
        }
        try {
            val builder = zzhe.zzy()
            // Each event is tagged with the event source stored by the kind 10 constructor.
            builder.zzn(primary as zzgu)
            builder.zzl(eventEnum)
            val event = builder.zzf() as zzhe
            val loggerClient = secondary as ResultHolder
            loggerClient.send(event)
        } catch (e: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", e)
        }
    }

    /**
     * Same path as logBillingEvent, but it carries a response value instead of an event value.
     */
    fun logBillingResponse(responseEnum: zzge?) {
        if (responseEnum == null) {
            return
        }
        try {
            val builder = zzhe.zzy()
            builder.zzn(primary as zzgu)
            builder.zzm(responseEnum)
            val event = builder.zzf() as zzhe
            val loggerClient = secondary as ResultHolder
            loggerClient.send(event)
        } catch (e: Throwable) {
            zzb.zzl("BillingLogger", "Unable to log.", e)
        }
    }


    override fun toString(): String {

        when (kind) {
            // Kind 15 prints the first nine strength values in brackets and then the variable
            // itself; a null variable prints "[ ] null".
            15 -> {
                val it = primary as GoalVariable?
                var desc = "["
                if (it != null) {
                    for (index in 0..8) {
                        desc += " ${(primary as GoalVariable).strengthVector[index]}"
                    }
                }
                desc += " ] "
                desc += (primary as GoalVariable?).toString()
                return desc
            }
        }

        // Every kind other than 15 uses Object's default text.
        return super.toString()
    }

    fun createRoomMasterTable(db: SqlDatabase) {
        db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE with the fixed id 42 keeps a single row, overwritten on each call.
        db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')")
    }

    fun handleEvent(bundle: Bundle) {
        // An event without a name is dropped.
        val name = if (android.util.Log.isLoggable("FirebaseCrashlytics", 2)) bundle.getString("name") else bundle.getString("name")
        if (name == null) return
        // Missing params become an empty Bundle, which sends the event to the default receiver.
        val eventParams = bundle.getBundle("params") ?: Bundle()
        // An "_o" value of "clx" routes to the Clx receiver in primary; anything else goes to
        // secondary, and a null receiver drops the event.
        val crashlyticsEvent = eventParams.getString("_o") == "clx"
        val handler: EventReceiver? = if (crashlyticsEvent) {
            primary as ClxEventReceiver?
        } else {
            secondary as DefaultEventReceiver?
        }
        handler?.onEvent(eventParams, name)
    }

    override fun a(origin: String, name: String, bundle: Bundle, timestamp: Long) {
        try {
            (primary as zzdh).zza(origin, name, bundle, timestamp)
        } catch (e2: android.os.RemoteException) {
            val service = (secondary as AppMeasurementDynamiteService)
            val zzhjVar = service!!.a
            if (zzhjVar != null) {
                val zzfwVar = zzhjVar.i
                zzhj.d(zzfwVar)
                zzfwVar.j.c("Event interceptor threw exception", e2)
            }
        }
    }

}

// Not built (listed in /work/tools/stay-out.txt): the app kinds of this merged class are built from MultiTypeHolderAppKinds.kt beside it; edit that file.
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import animations.ShapeAnimation
import billing.DialogState
import billing.QueryRequest
import billingapi.PurchasesListener
import billingapi.PurchasesQuery
import billingapi.StoreClient
import billingapi.StoreConnectionListener
import billingapi.StoreResult
import billingtasks.PendingTask
import billingtasks.QueryCallback
import callbacks.IndexedCallback
import com.google.android.gms.ads.internal.util.zzs
import com.google.android.gms.internal.ads.zzbee
import com.google.android.gms.internal.ads.zzbef
import com.google.android.gms.internal.ads.zzhhh
import common.Globals
import compat.ContextUtils
import config.Config
import coroutines.ExecutionContext
import customtabs.TabIntentBuilder
import events.EventRegistry
import flow.UpgradeFlow
import fonts.FontLoader
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import layout.Widget
import layout.WidgetContainer
import listeners.EventListener
import location.LocationState
import masks.MaskEntry
import measure.MeasureState
import measurer.WidgetMeasurer
import res.DrawableLoader
import sessions.AppDetails
import structures.MessageBar
import support.DebugLog
import support.DefaultConfig
import upgradecheck.UpgradeCheck
import upgradecheck.UpgradeRequest
import upgradeoptions.UpgradeOptions
import upgradeui.UpgradeHandle
import upgradeui.UpgradeListener
import utils.AppHelper
import app.util2.AppUtils
import lanrilor.soundspeaker.louder.EZBoosterApplication
import widget.DrawableManager
import widget.FontCallback

/**
 * Holds one of several payloads, picked by the constructor and recorded in kind, in three untyped
 * slots. Each method casts the slots to the types that one constructor stores, so a method called
 * on a holder built by another constructor throws ClassCastException.
 */
class MultiTypeHolder : zzbee, StoreConnectionListener, PurchasesListener {

    /**
     * Set once by the constructor: 0 settings URL, 1 application, 2 message chain, 4 tab launch, 5
     * location, 6 mask animations, 7 styled attributes, 9 empty, 12 widget measuring; the two
     * generic constructors take it from the caller.
     */
    @JvmField
    val kind: Int

    /**
     * First slot. Its type depends on kind, for example AppDetails for kind 0, a Context for kind
     * 7, or the widget list for kind 12.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot. Examples: TypedArray for kind 7, MeasureState for kind 12, a StoreClient for
     * the billing constructor, or a lazily created DefaultConfig for kind 9.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Third slot. Examples: the settings host for kind 0, the display name for kind 2, the Uri for
     * kind 4, or a reusable TypedValue that resolveFont creates for kind 7.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Leaves all slots null; getOrCreateConfig fills secondary on first use.
     */
    constructor() {
        this.kind = 9
    }

    /**
     * Maps two to primary, three to secondary and four to extra; registerListener expects an
     * EventRegistry in primary and the name in extra.
     */
    constructor(one: Int, two: Any?, three: Any?, four: String?) {
        this.kind = one
        this.primary = two
        this.extra = four
        this.secondary = three
    }

    /**
     * The order differs from the String overload: two goes to extra and three to primary. The
     * billing callbacks read a Context or result list from primary and a DialogState or
     * QueryRequest from extra.
     */
    constructor(one: Int, two: Any?, three: Any?, four: StoreClient?) {
        this.kind = one
        this.extra = two
        this.primary = three
        this.secondary = four
    }

    /**
     * one is only checked for null and is not stored; a null one throws NullPointerException after
     * the slots are already filled.
     */
    constructor(one: zzs?, two: zzbef?, three: Context?, four: Uri?) {
        this.kind = 4
        this.primary = two
        this.secondary = three
        this.extra = four
        Objects.requireNonNull(one)
    }


    /**
     * Builds two lists the size of the input, aligned by index. Entry i of primary animates the
     * shape of mask i, and entry i of secondary animates its opacity. An element that is not a
     * MaskEntry throws ClassCastException.
     */
    constructor(one: List<*>) {
        this.kind = 6
        this.extra = one
        this.primary = ArrayList<Any?>(one.size)
        this.secondary = ArrayList<Any?>(one.size)

        for (index in one.indices) {
            val shape = (one[index] as MaskEntry).shape
            (this.primary as ArrayList<Any?>).add(ShapeAnimation(shape.keyframes as List<*>))
            val opacity = (one[index] as MaskEntry).opacity
            (this.secondary as ArrayList<Any?>).add(opacity.createAnimation())
        }
    }

    constructor(one: EZBoosterApplication?) {
        this.kind = 1
        com.bumptech.glide.c_2.i("", "")
        this.primary = one
        // The callback keeps a reference back to this holder.
        this.extra = IndexedCallback(this, 19)
    }

    constructor(one: AppDetails?, two: ExecutionContext?) {
        this.kind = 0
        this.primary = one
        this.secondary = two
        this.extra = "firebase-settings.crashlytics.com"
    }

    /**
     * Used by obtain; the styled-attribute resolvers and recycleAttributes depend on this layout.
     */
    constructor(one: Context?, two: TypedArray?) {
        this.kind = 7
        this.primary = one
        this.secondary = two
    }

    /**
     * Starts each holder with its own new LocationState in extra.
     */
    constructor(one: Context?, two: LocationManager?) {
        this.kind = 5
        this.extra = LocationState()
        this.primary = one
        this.secondary = two
    }

    /**
     * The widget list begins empty and is filled by collectMatchWidgets; the MeasureState is
     * shared by every measureWidget call.
     */
    constructor(one: WidgetContainer?) {
        this.kind = 12
        this.primary = ArrayList<Widget>()
        this.secondary = MeasureState()
        this.extra = one
    }

    /**
     * Both slots point at the same MessageBar, which heads the chain that toString walks.
     */
    constructor(one: String?) {
        this.kind = 2
        val msgBar: MessageBar = MessageBar(
            24, false
        )
        this.secondary = msgBar
        this.primary = msgBar
        this.extra = one
    }


    companion object {
        @JvmStatic
        fun obtain(
            context: Context,
            attrs: AttributeSet?,
            attrIds: kotlin.IntArray,
            defStyleAttr: Int
        ): MultiTypeHolder {
            // Passes 0 as the default style resource, so only defStyleAttr supplies theme
            // defaults. The returned holder owns the TypedArray, and recycleAttributes must be its
            // last use.
            return MultiTypeHolder(
                context,
                context.obtainStyledAttributes(
                    attrs,
                    attrIds,
                    defStyleAttr,
                    0
                )
            )
        }

        @JvmStatic
        @Throws(MalformedURLException::class)
        fun buildSettingsUrl(f: MultiTypeHolder): URL {
            // Builds an https URL on the host stored in extra, with the appId and a settings
            // segment in the path. It also adds build_version and display_version query parameters
            // from androidDetails. Only kind-0 holders have this slot layout.
            return URL(
                Uri.Builder().scheme("https")
                    .authority(f.extra as String?).appendPath("")
                    .appendPath("").appendPath("platforms")
                    .appendPath("android").appendPath("")
                    .appendPath((f.primary as AppDetails).appId).appendPath("settings")
                    .appendQueryParameter(
                        "build_version",
                        (f.primary as AppDetails).androidDetails.buildVersion
                    )
                    .appendQueryParameter(
                        "display_version",
                        (f.primary as AppDetails).androidDetails.displayVersion
                    ).build().toString()
            )
        }

        /**
         * Mutable static slot that starts as null.
         */
        @JvmField
        var sharedInstance: MultiTypeHolder? = null
    }

    /**
     * Prefers the referenced resource, loaded through ContextUtils. The array's own
     * getColorStateList is the fallback when the index has no value, the value has no resource id
     * (0, as with a literal color), or the loader returns null.
     */
    fun resolveColorStateList(index: Int): ColorStateList? {
        val array: TypedArray = this.secondary as TypedArray
        if (array.hasValue(index)) {
            val resourceId: Int = array.getResourceId(index, 0)
            if (resourceId != 0) {
                val csl: ColorStateList? = ContextUtils.getColorStateList(
                    this.primary as Context,
                    resourceId
                )
                if (csl != null) {
                    return csl
                }
            }
        }
        return array.getColorStateList(index)
    }

    fun getThemeName(context: Context): String {
        val appTheme = AppUtils.getMode(context)
        // Locale.ROOT keeps the lowercase name independent of the device language.
        val themeName = appTheme.name.lowercase(Locale.ROOT)
        return themeName
    }

    /**
     * Like resolveColorStateList, but a non-zero resource id always returns DrawableLoader's
     * result, even if that result is null.
     */
    fun resolveDrawable(i: Int): Drawable? {
        val typedArray = this.secondary as TypedArray
        if (typedArray.hasValue(i)) {
            val resId = typedArray.getResourceId(i, 0)
            if (resId != 0) {
                return DrawableLoader.load(this.primary as Context, resId)
            }
        }
        return typedArray.getDrawable(i)
    }

    /**
     * Unlike resolveDrawable, this has no inline fallback: with no value or a resource id of 0 it
     * returns null. The load runs while holding the DrawableManager lock.
     */
    fun resolveCachedDrawable(i: Int): Drawable? {
        val array = this.secondary as TypedArray
        if (array.hasValue(i)) {
            val resourceId = array.getResourceId(i, 0)
            if (resourceId != 0) {
                val manager = DrawableManager.get()
                val context = this.primary as Context
                synchronized(manager) {
                    return manager.resources.getDrawable(context, resourceId, true)
                }
            }
        }
        return null
    }

    /**
     * Returns null when the index has no font resource or the context is restricted. The
     * TypedValue is created once into extra and reused on later calls.
     */
    fun resolveFont(i: Int, style: Int, callback: FontCallback?): Typeface? {
        val resourceIdIndex = (this.secondary as TypedArray).getResourceId(i, 0)
        if (resourceIdIndex == 0) {
            return null
        }
        if (this.extra as TypedValue? == null) {
            this.extra = TypedValue()
        }
        val typedValue = this.extra as TypedValue
        val context = this.primary as Context
        return if (!context.isRestricted) {
            FontLoader.loadFont(context, resourceIdIndex, typedValue, style, callback, true, false)
        } else {
            null
        }
    }

    fun startUpgradeFlow(
        activity: Activity,
        checkIdentityRequest: UpgradeRequest?,
        responsePromise: UpgradeOptions?,
        i: Int,
        logEventParams: UpgradeListener?,
        upgradeCheck: UpgradeCheck
    ): UpgradeHandle? {
        // When the helper is enabled for this activity the flow starts at level 0 and i is
        // ignored; otherwise i is passed through.
        val level: Int = if (Globals.helper.forContext(activity).isEnabled()) 0 else i
        return UpgradeFlow.start(
            activity,
            checkIdentityRequest,
            responsePromise,
            level,
            logEventParams,
            null,
            upgradeCheck
        )
    }

    /**
     * Creates the config on first call with both levels at 100 and stores it in secondary; later
     * calls return that same instance. A holder whose secondary already holds something else
     * throws ClassCastException.
     */
    fun getOrCreateConfig(): Config {
        if (this.secondary as DefaultConfig? == null) {
            val disabledConfig = DefaultConfig()
            disabledConfig.primaryLevel = 100
            disabledConfig.secondaryLevel = 100
            this.secondary = disabledConfig
        }
        return this.secondary as DefaultConfig
    }

    /**
     * Needs the kind-1 layout with the application in primary. Each flag is true when the
     * looked-up value equals a reference value; an empty lookup is replaced by its fallback before
     * the comparison.
     */
    fun checkConfigMatch(): Pair<Boolean, Boolean> {
        val helper = Globals.helper
        val app = this.primary as EZBoosterApplication
        helper.forContext(app)
        val primaryKey = com.bumptech.glide.c_2.i("", "")
        val primaryFallback = com.bumptech.glide.c_2.i("", "")
        val primaryValue: String =
            android.support.v4.media.session.p_2.x(primaryKey, primaryFallback).ifEmpty { primaryFallback }
        val primaryMatch = primaryValue == com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        helper.forContext(app)
        val secondaryKey = com.bumptech.glide.c_2.i("", "")
        val secondaryFallback = com.bumptech.glide.c_2.i("", "")
        val secondaryValue: String =
            android.support.v4.media.session.p_2.x(secondaryKey, secondaryFallback).ifEmpty { secondaryFallback }
        val secondaryMatch = secondaryValue == com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        com.bumptech.glide.c_2.i("", "")
        return Pair<Boolean, Boolean>(primaryMatch, secondaryMatch)
    }

    fun logError(e: Throwable?) {
        android.support.v4.media.session.p_2.E("", e)
    }

    /**
     * The same MeasureState is reused for every widget, so all inputs, including needsSolve, are
     * overwritten before measuring. The measurer's results are copied back into the widget, and
     * strategy is reset to 0.
     */
    fun measureWidget(widgetPadding: Int, measurer: WidgetMeasurer, widget: Widget): Boolean {
        val atMatchParentHorizontally = this.secondary as MeasureState
        atMatchParentHorizontally.horizontalBehaviour = widget.dimensionBehaviours[0]
        atMatchParentHorizontally.verticalBehaviour = widget.dimensionBehaviours[1]
        atMatchParentHorizontally.width = widget.getWidth()
        atMatchParentHorizontally.height = widget.getHeight()
        atMatchParentHorizontally.needsSolve = false
        atMatchParentHorizontally.strategy = widgetPadding

        val isHorExpanding = atMatchParentHorizontally.horizontalBehaviour == 3
        val isVerExpanding = atMatchParentHorizontally.verticalBehaviour == 3

        // Behaviour 3 on an axis with a positive dimensionRatio qualifies for the switch below.
        val wrapS = isHorExpanding && widget.dimensionRatio > 0.0f
        val wrapV = isVerExpanding && widget.dimensionRatio > 0.0f

        val defaults = widget.matchConstraintDefaults
        // Example: horizontal behaviour 3, ratio 1.5 and matchConstraintDefaults[0] 4 sends
        // behaviour 1 to the measurer. A vertical behaviour of 3 with defaults[1] 0 stays 3.
        if (wrapS && defaults[0] == 4) {
            atMatchParentHorizontally.horizontalBehaviour = 1
        }
        if (wrapV && defaults[1] == 4) {
            atMatchParentHorizontally.verticalBehaviour = 1
        }

        measurer.measure(widget, atMatchParentHorizontally)
        widget.setWidth(atMatchParentHorizontally.measuredWidth)
        widget.setHeight(atMatchParentHorizontally.measuredHeight)
        widget.hasBaseline = atMatchParentHorizontally.hasBaseline
        widget.setBaselineDistance(atMatchParentHorizontally.baseline)
        atMatchParentHorizontally.strategy = 0
        // Returns whatever the measurer left in needsSolve; it is false unless the measurer set
        // it.
        return atMatchParentHorizontally.needsSolve
    }

    /**
     * The holder's TypedArray must not be read after this call.
     */
    fun recycleAttributes() {
        (this.secondary as TypedArray).recycle()
    }

    /**
     * Registers under the name held in extra a MessageBar that wraps this holder and the listener.
     */
    fun registerListener(listener: EventListener?) {
        (this.primary as EventRegistry).register(this.extra as String?, MessageBar(
            29,
            this,
            listener,
            false
        ))
    }

    override fun onQueryPurchasesResponse(result: StoreResult?, list: List<Any?>?) {
        // Code 0 appends this page of results to the list in primary, then starts a second query
        // for the "subs" product type on the same client.
        if (result != null && result.code == 0) {
            (this.primary as ArrayList<Any?>).addAll(list!!)
            val query = PurchasesQuery(0).apply { productType = "subs" }
            val subsParams = query.build()
            (this.secondary as StoreClient).queryPurchases(subsParams, PurchasesQuery(this))
        } else {
            // A null result and a non-zero code get different messages; both are logged and then
            // reported through the request's onQueryFailed.
            val obj = if (result == null) {
                "queryPurchase error:billingResult == null"
            } else {
                "queryPurchase error:" + result.code + " # " + DialogState.describe(result.code)
            }
            val dialogState = this.extra as QueryRequest
            DialogState.log(dialogState.context, obj)
            (dialogState.callback as QueryCallback).onQueryFailed()
        }
    }

    /**
     * Drops the client and clears the connecting flag on the shared DialogState.
     */
    override fun onBillingServiceDisconnected() {
        val dialogState = this.extra as DialogState
        dialogState.client = null
        dialogState.connecting = false
        AppHelper.getInstance()
        AppHelper.log("onBillingServiceDisconnected")
    }

    /**
     * connecting is cleared first, whatever the result.
     */
    override fun onBillingSetupFinished(result: StoreResult?) {
        (this.extra as DialogState).connecting = false
        if (result != null && result.code == 0) {
            DialogState.log(this.primary as Context, "onBillingSetupFinished OK")
            val billingClient = this.secondary as StoreClient
            val dialogState = this.extra as DialogState
            dialogState.client = billingClient
            // The pending tasks are drained under the DialogState lock: each gets the connected
            // client through onReady, then the list is emptied so no task runs twice.
            synchronized(dialogState) {
                val arrayList = dialogState.pendingTasks as ArrayList<*>?
                if (arrayList != null) {
                    for (task in arrayList) {
                        (task as PendingTask).onReady(billingClient)
                    }
                    (dialogState.pendingTasks as ArrayList<*>).clear()
                }
            }
        } else {
            val billingResultMsg = if (result == null) {
                "onBillingSetupFinished error:billingResult == null"
            } else {
                "onBillingSetupFinished error:" + result.code + " # " + DialogState.describe(result.code)
            }
            DialogState.log(this.primary as Context, billingResultMsg)
            val dialogState2 = this.extra as DialogState
            dialogState2.client = null
            // On failure every pending task receives the same message through onError, and the
            // list is then emptied.
            synchronized(dialogState2) {
                val arrayList2 = dialogState2.pendingTasks as ArrayList<*>?
                if (arrayList2 != null) {
                    for (task in arrayList2) {
                        (task as PendingTask).onError(billingResultMsg)
                    }
                    (dialogState2.pendingTasks as ArrayList<*>).clear()
                }
            }
        }
    }

    fun logDebug(context: EZBoosterApplication, msg: String) {
        DebugLog.print(context, msg)
    }

    /**
     * The minimum sizes are zeroed while the new width and height are set, then restored, with any
     * negative minimum restored as 0 (for example -5 becomes 0). Layout then runs on the container
     * held in extra, not on the argument.
     */
    fun setWidgetBounds(container: WidgetContainer, measureMode: Int, width: Int, height: Int) {
        val size = container.minWidth
        val size2 = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        container.minWidth = if (size < 0) 0 else size
        container.minHeight = if (size2 < 0) 0 else size2
        (this.extra as WidgetContainer).measureMode = measureMode
        (this.extra as WidgetContainer).layout()
    }

    /**
     * Rebuilds the list from scratch with children whose behaviour is 3 on either axis, then marks
     * the dependency graph dirty.
     */
    fun collectMatchWidgets(container: WidgetContainer) {
        (this.primary as ArrayList<Widget>).clear()
        for (child in container.children) {
            val defaults = (child as Widget).dimensionBehaviours
            if (defaults[0] == 3 || defaults[1] == 3) {
                (this.primary as ArrayList<Widget>).add(child)
            }
        }
        container.dependencyGraph.dirty = true
    }

    /**
     * Only kind 2 has a custom form, for example name{a, b}; every other kind uses the default
     * Object string.
     */
    override fun toString(): String {
        when (kind) {
            2 -> {
                val sb = StringBuilder(32)
                sb.append(extra as String?)
                sb.append('{')
                var first = true
                // The first node only heads the chain; the values start at its successor.
                var bar: MessageBar? = (primary as MessageBar).next as MessageBar?
                while (bar != null) {
                    val each = bar.value
                    if (first) {
                        first = false
                    } else {
                        sb.append(", ")
                    }
                    // An array value is wrapped in a one-element array for deepToString, and the
                    // outer brackets are cut off. For example, an int array of 1 and 2 gives "[[1,
                    // 2]]", and "[1, 2]" is appended.
                    if (each != null && each::class.java.isArray) {
                        val componentString = Arrays.deepToString(arrayOf(each))
                        sb.append(componentString, 1, componentString.length - 1)
                    } else {
                        sb.append(each)
                    }
                    bar = bar.next as MessageBar?
                }
                sb.append('}')

                val barRet = sb.toString()
                return barRet
            }

            else -> {
                val builder_ = super.toString()
                return builder_
            }
        }
    }

    /**
     * Builds a tab intent from the helper's session and points it at the Uri in extra. The
     * intent's package comes from zzhhh.zza(context).
     */
    override fun zza() {
        val tabsHelper = this.primary as zzbef

        val session = tabsHelper.zza()
        val customTabsIntent = TabIntentBuilder(session).build()
        val context = this.secondary as Context
        val packageName: String? = zzhhh.zza(context)
        val intent: Intent = customTabsIntent.intent
        intent.setPackage(packageName)
        intent.setData(this.extra as Uri?)
        ContextUtils.startActivity(context, intent, customTabsIntent.options)

        // The Context in secondary is cast to Activity only after the activity has been started.
        tabsHelper.zzf(context as Activity)
    }
}

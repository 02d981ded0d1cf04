/*
 * Holds stateless conversion, parsing, file and UI helpers, ranging from integer-code mappers and
 * a duration encoder to font metadata, theme easing, URI lists, signature-keyed encryption and a
 * rating dialog factory. Only cachedConfig and the AdManager.count increment involve shared state.
 * resolveMotionEasing validates attribute strings through isFunctionCall and parseControlPoint.
 * encryptString and decryptString derive the same key and IV, so each reverses the other while
 * getAppSignature returns the same value.
 */
package app.util3

import viewcompat.ViewCompatHelper
import viewcompat.ViewElevationCompat

import app.setting.callbacks.ActionDismissListener
import app.util4.AppUtils
import app.audio.VolumeController
import app.audio2.JsonKeys
import app.ads.RegistrySingleton
import app.billing.AdLoaderHolder
import app.billing.UpgradeCheck
import app.bridge.AlternateLayoutStrategy
import app.bridge.BridgeContext
import app.bridge.DefaultLayoutStrategy
import app.util2.CalendarHelper
import app.common.LayoutStrategy
import app.core.MultiTypeHolder
import app.di.ComponentHolder
import app.feedback.DialogCallback
import app.feedback.ItemAdapter
import app.guide.GuideKeyListener
import app.notify.AdManager
import app.notify.DialogClickListener
import app.notify.RatingDialog
import app.notify.SortKeyComparator
import app.task.queue.TaskQueue
import app.theme.picker.CancelListener
import app.tier.DialogConfig
import app.ui.util.AppUtils as UiAppUtils
import builders.ResourceBuilder
import builders.ResourceModes
import composition.ResourceContext
import configcache.ConfigCache
import continuations.ContinuationHolder
import conversion.PackageUtils
import drawing.PathUtils
import failures.ResultFactory
import fonts.FontTableRecord
import formatting.TextFormatter
import functions.BinaryOperation
import randomness.RandomSource
import ranges.IntStepRange
import savedBrightness.PathNode
import savedEndPoint.BezierFactory
import settings2.ConfigEntry
import specs.ResourceSpec
import specs.ResourceSpecTwo
import textutil.UrlBuilder
import timespan.TimeSpanUnit
import uritriggers.UriEntry
import uritriggers.UriList
import lanrilor.soundspeaker.louder.widget.WakeActivity
import lanrilor.soundspeaker.louder.widget.WakeReceiver
import webviewloader.WebViewLoader
import workstate.WorkStateMapper
import wrappers.ResourceWrapper
import wrappers.ResourceWrapperScaled

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Path
import android.net.Uri
import android.os.Build
import android.support.v4.media.session.p_2
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.c_2
import com.bumptech.glide.d_2

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.charset.StandardCharsets
import java.util.ArrayList

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Members of CommonUtils that nothing of the app calls (library copies: Glide/Room/WorkManager/WebView/Material/emoji internals, and the rating-dialog factory with no caller); they stay out of the build. */
object CommonUtilsLibrary {
    /**
     * Starts null; nothing here reads or assigns it.
     */
    var cachedConfig: ConfigCache? = null

    /**
     * The four builders differ only in mode, scale, final flag and wrapper tag. The scaled one
     * uses density when applyScale is set (else 1.0) and tag 4. The basic one uses tag 0 and type
     * two uses tag 2. Type three always uses density, flag true and tag 3.
     */
    fun buildScaledResource(
        spec: ResourceSpec, ctx: ResourceContext, applyScale: Boolean
    ): ResourceWrapperScaled {
        val scale = if (applyScale) PathUtils.getDensity() else 1.0f
        return ResourceWrapperScaled(
            ResourceBuilder.build(spec, ctx, scale, ResourceModes.MODE_C, false), 4
        )
    }

    fun buildBasicResource(
        spec: ResourceSpecTwo, ctx: ResourceContext
    ): ResourceWrapper {
        return ResourceWrapper(
            0, ResourceBuilder.build(spec, ctx, 1.0f, ResourceModes.MODE_B, false)
        )
    }

    fun buildTypeTwoResource(
        spec: ResourceSpecTwo, ctx: ResourceContext
    ): ResourceWrapper {
        return ResourceWrapper(
            2, ResourceBuilder.build(spec, ctx, 1.0f, ResourceModes.MODE_D, false)
        )
    }

    fun buildTypeThreeResource(
        spec: ResourceSpecTwo, ctx: ResourceContext
    ): ResourceWrapper {
        return ResourceWrapper(
            3, ResourceBuilder.build(spec, ctx, PathUtils.getDensity(), ResourceModes.MODE_F, true)
        )
    }

    /**
     * The comparison is exact and case-sensitive, so "get" and "OPTIONS" both return true.
     * isBodyMethod is narrower and returns false for OPTIONS.
     */
    fun requiresRequestBody(method: String): Boolean {
        return method != "GET" && method != "HEAD"
    }

    @Throws(IOException::class)
    fun readAtomMetadata(buffer: MappedByteBuffer): FontTableRecord {
        val buf: ByteBuffer = buffer.duplicate()
        buf.order(ByteOrder.BIG_ENDIAN)

        buf.position(buf.position() + 4)

        val numTables = buf.getShort().toInt() and 0xFFFF
        // A count above 100 throws, which bounds the scan.
        if (numTables > 100) {
            throw IOException("Cannot read metadata.")
        }

        buf.position(buf.position() + 6)

        val atomTag = 0x6D657461L // 'meta' table tag
        var metaOffset = -1L

        // Search for the 'meta' table
        var i = 0
        while (i < numTables) {
            val tag = buf.getInt()
            buf.position(buf.position() + 4)
            // Offsets are masked so they read as unsigned 32-bit values.
            val offset = buf.getInt().toLong() and 0xFFFFFFFFL
            buf.position(buf.position() + 4)

            if (atomTag.toInt() == tag) {
                metaOffset = offset
                break
            }
            i++
        }

        if (metaOffset != -1L) {
            // Seek to metaOffset
            val seekDist = (metaOffset - buf.position()).toInt()
            // Moves from the current position to the absolute offset of the meta table.
            buf.position(buf.position() + seekDist)

            // Skips 12 header bytes before the data map count. Each map is three ints: tag, offset
            // from the start of the meta table, and length.
            buf.position(buf.position() + 12)

            val tableCount = buf.getInt().toLong() and 0xFFFFFFFFL

            val metaTag = 0x456D6A69L // 'Emji'
            val tableTag = 0x656D6A69L // 'emji'

            // The first map tagged with either emoji tag wins. If none matches, the loop ends and
            // the method throws.
            for (j in 0 until tableCount) {
                val currentTag = buf.getInt()
                val currentOffset = buf.getInt().toLong() and 0xFFFFFFFFL
                buf.getInt()

                if (tableTag.toInt() == currentTag || metaTag.toInt() == currentTag) {
                    buf.position((currentOffset + metaOffset).toInt())

                    val record = FontTableRecord()
                    // The data is read little-endian. Its first int is an offset from the current
                    // position to the root. The root minus the int stored at the root gives
                    // record.offset, and the short there becomes count. For example, if position
                    // 1000 holds 12, the root is 1012; if 1012 holds 8, the offset is 1004.
                    buf.order(ByteOrder.LITTLE_ENDIAN)

                    val offsetToFactory = buf.getInt(buf.position())
                    val factoryStart = buf.position() + offsetToFactory

                    record.buffer = buf
                    record.start = factoryStart

                    val vtableOffset = buf.getInt(factoryStart)
                    record.offset = factoryStart - vtableOffset
                    record.count = buf.getShort(record.offset)

                    return record
                }
            }
        }

        // Reached when there is no meta table, or no matching map inside it.
        throw IOException("Cannot read metadata.")
    }

    fun resolveIntAttr(context: Context, attr: Int, default: Int): Int {
        val typedValue = AppUtils.resolveThemeValue(context, attr)
        // Only TYPE_INT_DEC data is used. A hex integer (type 17), any other type or an unresolved
        // attribute returns default.
        return if (typedValue != null && typedValue.type == 16) { // TypedValue.TYPE_INT_DEC
            typedValue.data
        } else {
            default
        }
    }

    fun resolveMotionEasing(
        context: Context,
        themeId: Int,
        defaultInterpolator: Interpolator
    ): TimeInterpolator {
        val value = TypedValue()
        // resolveAttribute follows references, so an @interpolator resource resolves to a string
        // that carries its resourceId. An unresolved attribute returns defaultInterpolator, and
        // any non-string type throws.
        val resolved = context.getTheme().resolveAttribute(themeId, value, true)
        if (!resolved) {
            return defaultInterpolator
        }

        if (value.type != TypedValue.TYPE_STRING) {
            throw IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
        }

        val stringValue = value.string.toString()
        // Only strings in cubic-bezier(...) or path(...) form are parsed here. Any other string,
        // such as a resolved interpolator file, is loaded through AnimationUtils by resourceId.
        if (isFunctionCall(stringValue, "cubic-bezier") || isFunctionCall(stringValue, "path")) {
            if (isFunctionCall(stringValue, "cubic-bezier")) {
                // 13 is the length of "cubic-bezier(", and the last character is the closing
                // bracket. "cubic-bezier(0.2, 0, 0, 1)" gives four parts; the spaces do no harm
                // because toFloat trims whitespace. A trailing empty part from a final comma is
                // dropped.
                val bezierValues = stringValue.substring(13, stringValue.length - 1).split(",")
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                if (bezierValues.size != 4) {
                    throw IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + bezierValues.size)
                }

                return BezierFactory.createCubic(
                    parseControlPoint(0, bezierValues),
                    parseControlPoint(1, bezierValues),
                    parseControlPoint(2, bezierValues),
                    parseControlPoint(3, bezierValues)
                )
            } else if (isFunctionCall(stringValue, "path")) {
                // 5 is the length of "path(". Errors while building the path are rethrown with the
                // path text attached.
                val path = stringValue.substring(5, stringValue.length - 1)
                val path2 = Path()
                val nodes = AppUtils.parsePathData(path)
                try {
                    PathNode.nodesToPath(nodes, path2)
                } catch (e: RuntimeException) {
                    throw RuntimeException("Error in parsing $path", e)
                }

                return BezierFactory.createFromPath(path2)
            } else {
                throw IllegalArgumentException("Invalid motion easing type: $stringValue")
            }
        }

        // Fallback to loading interpolator resource
        return AnimationUtils.loadInterpolator(context, value.resourceId)
    }

    /**
     * Sums the elevation of every View ancestor, stopping at the first parent that is not a View.
     * Only a sum that differs from the stored one is saved and triggers notifyChanged, so an
     * unchanged hierarchy causes no callbacks. Nothing happens unless the lock exists and is
     * enabled.
     */
    fun updateParentOffset(view: View, bridge: BridgeContext) {
        val elevationTracker = bridge.state.lock

        // Only when the tracker exists and is enabled
        if (elevationTracker != null && elevationTracker.enabled) {
            // Compute total elevation from view hierarchy
            var totalElevation: Float = 0.0F
            var current: ViewParent? = view.getParent()

            while (current is View) {
                val parentComponent: View = current
                val field = ViewCompatHelper.tagMap
                val elevation: Float = ViewElevationCompat.getElevation(parentComponent)
                totalElevation += elevation
                current = current.getParent()
            }

            // Update offset if changed
            val elevationState = bridge.state
            if (elevationState.parentOffset != totalElevation) {
                elevationState.parentOffset = totalElevation
                bridge.notifyChanged()
            }
        }
    }

    fun startCoroutine(
        receiver: ContinuationHolder,
        completion: ContinuationHolder,
        block: BinaryOperation
    ) {
        // If building or scheduling throws, completion is resumed with that failure and the
        // exception is still rethrown, so both the continuation and the caller see it.
        try {
            val intercepted = c_2.P(c_2.h(receiver, completion, block))
            TaskQueue.schedule(Unit, intercepted)
        } catch (e: Throwable) {
            completion.resumeWith(ResultFactory.createFailure(e))
            throw e
        }
    }

    fun mapWorkInfoStateToInt(i: Int): Int {
        // Ordinals 0 to 5 pass through unchanged. Anything else throws, with a message naming the
        // state for i from 1 to 6 and "null" otherwise.
        return when (WorkStateMapper.ordinalOf(i)) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            5 -> 5
            else -> throw IllegalArgumentException(
                "Could not convert ${when (i) {
                    1 -> "ENQUEUED"
                    2 -> "RUNNING"
                    3 -> "SUCCEEDED"
                    4 -> "FAILED"
                    5 -> "BLOCKED"
                    6 -> "CANCELLED"
                    else -> "null"
                }} to int"
            )
        }
    }

    /**
     * Returns the value shifted left by one, with the low bit marking the unit. A nanosecond count
     * n is stored as 2n and a millisecond count m as 2m + 1. SECONDS and finer units always take
     * the nanosecond path. For coarser units, i is checked against ±converted. A value outside
     * that range is turned into milliseconds and clamped to ±4611686018427387903 before being
     * tagged odd.
     */
    fun durationFromInt(i: Int, unit: TimeSpanUnit): Long {
        if (unit > TimeSpanUnit.SECONDS) {
            val scaledUnit = TimeSpanUnit.NANOSECONDS
            val maxValue = 4611686018426999999L
            val converted = PackageUtils.convert(maxValue, scaledUnit, unit)

            if (-converted > i || i > converted) {
                val millis = TimeSpanUnit.MILLISECONDS.timeUnit.convert(i.toLong(), unit.timeUnit)
                val clamped = UiAppUtils.coerceLongInRange(millis, -4611686018427387903L, 4611686018427387903L)
                return (clamped shl 1) + 1L
            } else {
                val converted = PackageUtils.convert(i.toLong(), unit, TimeSpanUnit.NANOSECONDS)
                return converted shl 1
            }
        } else {
            val converted = PackageUtils.convert(i.toLong(), unit, TimeSpanUnit.NANOSECONDS)
            return converted shl 1
        }
    }

    /**
     * This mapper and mapNetworkType, mapOutOfQuotaPolicy and mapWorkState shift a zero-based code
     * up by one, so 0 gives 1. Each throws IllegalArgumentException for codes it does not list.
     */
    fun mapBackoffPolicy(i: Int): Int {
        return when (i) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException(
                UrlBuilder.format(i, "Could not convert ", " to BackoffPolicy")
            )
        }
    }

    fun mapNetworkType(i: Int): Int {
        return when (i) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> {
                // Code 5 is accepted only from API 30; on older releases it throws like an unknown
                // code.
                if (Build.VERSION.SDK_INT >= 30) 6
                else throw IllegalArgumentException(UrlBuilder.format(i, "Could not convert ", " to NetworkType"))
            }

            else -> throw IllegalArgumentException(UrlBuilder.format(i, "Could not convert ", " to NetworkType"))
        }
    }

    fun mapOutOfQuotaPolicy(i: Int): Int {
        return when (i) {
            0 -> 1
            1 -> 2
            else -> throw IllegalArgumentException(UrlBuilder.format(i, "Could not convert ", " to OutOfQuotaPolicy"))
        }
    }

    fun mapWorkState(i: Int): Int {
        return when (i) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            else -> throw IllegalArgumentException(UrlBuilder.format(i, "Could not convert ", " to State"))
        }
    }

    /**
     * Returns value + 1 for 0 to 5, so 3 gives 4. Any other value, negatives included, gives 1.
     */
    fun mapEnumIndex(value: Int): Int {
        for (i in intArrayOf(1, 2, 3, 4, 5, 6)) {
            val o = i - 1
            if (i == 0) throw NullPointerException()
            if (o == value) return i
        }
        return 1
    }

    /**
     * A plain file at dirPath is deleted so the directory can be created there. The results of
     * delete and mkdirs are not checked, and the returned file is not created.
     */
    fun createFileInDir(dirPath: String, fileName: String): File {
        val dir = File(dirPath)
        if (dir.isFile) {
            dir.delete()
        }
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, fileName)
    }

    /**
     * Expects an int count followed by that many pairs of a UTF string and a boolean. Null input
     * gives an empty list, and a count of zero or less reads nothing. An IOException, including
     * one from a truncated stream, is printed and the entries read so far are returned. Any other
     * Throwable is rethrown after both streams are closed.
     */
    fun deserializeUriList(byteArray: ByteArray?): UriList {
        val result = UriList()
        if (byteArray == null) return result

        val byteArrayInputStream = ByteArrayInputStream(byteArray)
        var objectInputStream: ObjectInputStream? = null

        try {
            objectInputStream = ObjectInputStream(byteArrayInputStream)
            val size = objectInputStream.readInt()

            for (i in size downTo 1) {
                val uriString = objectInputStream.readUTF()
                val uri = Uri.parse(uriString)
                val isExternal = objectInputStream.readBoolean()

                val entry = UriEntry(uri, isExternal)
                result.entries.add(entry)
            }

            try {
                objectInputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                byteArrayInputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } catch (e: IOException) {
            e.printStackTrace()
            try {
                objectInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                byteArrayInputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (th: Throwable) {
            try {
                objectInputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            try {
                byteArrayInputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            throw th
        }

        return result
    }

    /**
     * Only 1 selects the alternate strategy; every other value gets the default.
     */
    fun createLayoutStrategy(preference: Int): LayoutStrategy {
        return when (preference) {
            0 -> DefaultLayoutStrategy()
            1 -> AlternateLayoutStrategy()
            else -> DefaultLayoutStrategy()
        }
    }

    /**
     * The key is the first 16 characters of the hex digest of getAppSignature's result, and the IV
     * is the rest, both as UTF-8 bytes. The AES key is therefore 128 bits, and the IV must also
     * come to 16 bytes or init fails. Failures inside the try are reported to
     * CalendarHelper.reportThrowable and return an empty string. A digest shorter than 16
     * characters throws from substring before the try is reached.
     */
    fun decryptString(context: Context?, encryptedText: String): String {
        val signature = getAppSignature(context)
        val deviceId = AppUtils.digestToHex(signature)

        val key = deviceId.substring(0, 16)
        val iv = deviceId.substring(16)

        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray(StandardCharsets.UTF_8))
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

            val decryptedBytes = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT))
            String(decryptedBytes)
        } catch (e: Exception) {
            CalendarHelper.reportThrowable(e)
            ""
        }
    }

    /**
     * Mirrors decryptString. The ciphertext is Base64 with NO_WRAP, so it has no line breaks, and
     * the DEFAULT decoding there accepts it.
     */
    fun encryptString(context: Context?, plainText: String): String {
        val signature = getAppSignature(context)
        val deviceId = AppUtils.digestToHex(signature)

        val key = deviceId.substring(0, 16)
        val iv = deviceId.substring(16)

        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val keySpec = SecretKeySpec(key.toByteArray(StandardCharsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray(StandardCharsets.UTF_8))
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

            val encryptedBytes = cipher.doFinal(plainText.toByteArray(StandardCharsets.UTF_8))
            Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            CalendarHelper.reportThrowable(e)
            ""
        }
    }

    /**
     * Grows by half plus one. If that is still too small, it jumps to twice the highest set bit of
     * minCapacity - 1. Old 10 with min 12 gives 16. Old 4 with min 20 gives 7, then 16 shl 1 = 32.
     * A sum that overflows to a negative value becomes Int.MAX_VALUE.
     */
    fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
        if (minCapacity < 0) {
            // overflow
            throw AssertionError("cannot store more than MAX_VALUE elements")
        } else {
            var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
            if (newCapacity < minCapacity) newCapacity = Integer.highestOneBit(minCapacity - 1) shl 1
            return if (newCapacity < 0) Int.MAX_VALUE else newCapacity
        }
    }

    /**
     * Returns the ".temp" file for a name inside a directory. If the directory path points to a file,
     * that file is deleted. If the directory does not exist, it is created.
     *
     * @param directoryPath The path to the directory.
     * @param fileName The base name of the temporary file.
     * @return The temporary file.
     */
    fun createTempFile(directoryPath: String, fileName: String): File {
        var dir = File(directoryPath)

        if (dir.isFile) {
            // If the path points to a file instead of a directory, delete that file
            dir.delete()
        }

        // Check if the directory exists; if not, create it
        if (!dir.exists()) {
            dir.mkdirs()
        }

        return File(dir, a_2.l(fileName, ".temp"))
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * On API 28 and above it uses WebViewLoader's class loader. Older releases call the non-public
     * WebView.getFactory by reflection and use the factory's loader, wrapping reflection failures
     * in RuntimeException. The glue class is then loaded without initialization and its static
     * method is invoked. A result that is not an InvocationHandler throws ClassCastException.
     */
    fun getWebViewProviderFactory(): InvocationHandler {
        var webViewClassLoader: ClassLoader? = null
        if (Build.VERSION.SDK_INT >= 28) {
            webViewClassLoader = WebViewLoader.getClassLoader()
        } else {
            try {
                val method = WebView::class.java.getDeclaredMethod("getFactory")
                method.setAccessible(true)
                val factory = method.invoke(null)
                webViewClassLoader = factory.javaClass.classLoader
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            }
        }
        return Class
            .forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, webViewClassLoader)
            .getDeclaredMethod("createWebViewProviderFactory")
            .invoke(null) as InvocationHandler
    }

    /**
     * A missing column is retried with the name wrapped in backticks, as in "`id`". If that is
     * also missing, getColumnIndexOrThrow throws IllegalArgumentException.
     */
    fun getColumnIndexCompat(cursor: Cursor, columnName: String): Int {
        var index = cursor.getColumnIndex(columnName)
        if (index >= 0) {
            return index
        }
        var wrappedName = "`$columnName`"
        return cursor.getColumnIndexOrThrow(wrappedName)
    }

    fun createRatingDialog(
        activity: Activity,
        adContainer: AdLoaderHolder?,
        ratingInfo: DialogConfig?,
        ratingCount: Int,
        listener: DialogCallback?,
        messageType: Int?,
        upgradeCheck: UpgradeCheck
    ): RatingDialog {
        // The counter goes up on every call, before the dialog exists.
        AdManager.count++
        return RatingDialog(
            activity, adContainer,
            ratingInfo,
            ratingCount,
            listener,
            messageType,
            upgradeCheck
        ).apply {
            // Touches outside the dialog do not cancel it. The cancel, dismiss and key listeners
            // each receive the dialog and a fixed mode number.
            setCanceledOnTouchOutside(false)
            setOnCancelListener(CancelListener(this, 1))
            setOnDismissListener(ActionDismissListener(this, 2))
            setOnKeyListener(GuideKeyListener(this, 2))
            setContentView(2131493112)

            // These lookups must follow setContentView; before it, findViewById finds nothing and
            // every field would be null.
            getBorderLightView = findViewById<View?>(2131296455)
            savedHue = findViewById<AppCompatTextView?>(2131297281)
            savedSaturation = findViewById<View?>(2131297282)
            messageView = findViewById<AppCompatTextView?>(2131297192)
            animatedView = findViewById<View?>(2131297134)
            recyclerView = findViewById<RecyclerView?>(2131296928)
            lottieView = findViewById<LottieAnimationView?>(2131296740)
            overlayView = findViewById<View?>(2131296629)

            // When d_2.u(context) is true, the border view gets RTL direction and the lottie and
            // overlay views are mirrored with scaleX -1. Otherwise the direction is LTR and the
            // scale stays 1.
            val isRtl = d_2.u(context)
            val layoutDirection = if (isRtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            getBorderLightView?.setLayoutDirection(layoutDirection)

            lottieView?.setAnimation(2131755014)
            lottieView?.setScaleX(if (d_2.u(context)) -1f else 1f)
            overlayView?.setScaleX(if (d_2.u(context)) -1f else 1f)

            tierKey = getTierKey()
            val isTierMatch = tierKey == c_2.i("", "")

            // The two branches show complementary view sets: each view made visible in one branch
            // is hidden in the other.
            if (isTierMatch) {
                savedHue?.visibility = View.VISIBLE
                savedSaturation?.visibility = View.VISIBLE
                findViewById<View?>(2131297279)?.visibility = View.GONE
                findViewById<View?>(2131297280)?.visibility = View.GONE
                findViewById<View?>(2131296771)?.visibility = View.VISIBLE
                findViewById<View?>(2131296772)?.visibility = View.GONE

                savedHue?.text = "${c_2.i("", "")}${tierInfo.name}"
                findViewById<AppCompatTextView?>(2131297271)?.text = hostContext.getString(2131821218)

                if (tierKey == c_2.i("", "")) {
                    // A random message type is picked when none was given
                    val messageTypeEnum = messageTypeEnum ?: Math.floor(Math.random() * 3 + 1).toInt()

                    // floor(random * 3 + 1) is always 1, 2 or 3 because random stays below 1; for
                    // example, 0.7 gives floor(3.1) = 3. A supplied type outside 1..3 leaves the
                    // message unset.
                    when (messageTypeEnum) {
                        1 -> {
                            messageView?.setText(
                                formatMessage(
                                    hostContext.getString(
                                        2131820662,
                                        TextFormatter.formatString(
                                            "",
                                            "",
                                            StringBuilder().append(c_2.i("", ""))
                                                .append(RatingDialog.formatPrice(getToolbarId()))
                                        )
                                    )
                                )
                            )
                        }

                        2 -> {
                            messageView?.setText(
                                formatMessage(
                                    hostContext.getString(
                                        2131820630,
                                        TextFormatter.formatString(
                                            "",
                                            "",
                                            StringBuilder().append(c_2.i("", ""))
                                                .append(RatingDialog.formatPrice(getToolbarId()))
                                        )
                                    )
                                )
                            )
                        }

                        // Type 3 appends a random integer from IntStepRange(951, 998, 1) divided
                        // by 10, so 973 shows as 97.3. Types 1 and 2 append getToolbarId formatted
                        // by RatingDialog.formatPrice.
                        3 -> {
                            messageView?.setText(
                                formatMessage(
                                    hostContext.getString(
                                        2131820631,
                                        TextFormatter.formatString(
                                            "",
                                            "",
                                            StringBuilder().append(c_2.i("", ""))
                                                .append(
                                                    UiAppUtils.randomInRange(
                                                        RandomSource.DEFAULT,
                                                        IntStepRange(951, 998, 1)
                                                    ) / 10.0F
                                                )
                                        )
                                    )
                                )
                            )
                        }
                    }
                }

                val groupInfo = tierInfo.group
                val groupTitle = if (groupInfo != null) groupInfo.title else hostContext.getString(2131820661)
                val groupTextView = findViewById<AppCompatTextView?>(2131297130)
                groupTextView?.text = TextFormatter.buildSpannable(groupTitle).append(c_2.i("", "")).toString()

                adapter = ItemAdapter(context)
                recyclerView?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
                recyclerView?.setAdapter(adapter)

                val itemAdapter = adapter
                if (itemAdapter != null) {
                    // Group items are sorted with SortKeyComparator and shown by label. With no
                    // group or no item list, four fixed strings are used instead. The adapter's
                    // list is cleared and refilled in place before notifyDataSetChanged.
                    val itemsList: List<String> = tierInfo.group?.items
                        ?.sortedWith(SortKeyComparator())
                        ?.map { it.label }
                        ?: arrayListOf(
                            hostContext.getString(2131820632),
                            hostContext.getString(2131820633),
                            hostContext.getString(2131820634),
                            hostContext.getString(2131820635)
                        )

                    val targetList = itemAdapter.items
                    targetList.clear()
                    targetList.addAll(itemsList)
                    itemAdapter.notifyDataSetChanged()
                }

                val proTextView = findViewById<AppCompatTextView?>(2131297230)
                proTextView?.setText(
                    styleSpannable(
                        TextFormatter.buildSpannable(hostContext.getString(2131820663))
                            .append(c_2.i("", ""))
                            .toString()
                    )
                )

                val registry = RegistrySingleton.getInstance()
                registry.initialize()
                // registry.initialize runs before component is read. hasPurchase compares the
                // provider's theme name with the value from c_2.i. The group title and list appear
                // only when it is true, and the pro text only when it is false.
                hasPurchase = ((registry.component as ComponentHolder).provider as MultiTypeHolder)
                    .getThemeName(hostContext) == c_2.i("", "")

                groupTextView?.visibility = if (hasPurchase) View.VISIBLE else View.GONE
                recyclerView?.visibility = if (hasPurchase) View.VISIBLE else View.GONE
                proTextView?.visibility = if (!hasPurchase) View.VISIBLE else View.GONE
            } else {
                savedHue?.visibility = View.INVISIBLE
                savedSaturation?.visibility = View.INVISIBLE
                findViewById<View?>(2131297279)?.visibility = View.VISIBLE
                findViewById<View?>(2131297280)?.visibility = View.VISIBLE
                findViewById<View?>(2131296771)?.visibility = View.GONE
                findViewById<View?>(2131296772)?.visibility = View.VISIBLE

                findViewById<AppCompatTextView?>(2131297271)?.text = hostContext.getString(2131820862)

                // Entries for the current theme, with a single default entry as fallback
                val propertiesList: List<String> = tierInfo.set?.map?.let { featureMap ->
                    val registry = RegistrySingleton.getInstance()
                    registry.initialize()
                    // A missing set, map or theme entry all fall back to the single default
                    // string. An entry that is not a List makes this cast throw
                    // ClassCastException.
                    featureMap.byTheme[((registry.component as ComponentHolder).provider as MultiTypeHolder)
                        .getThemeName(hostContext)] as List<String>?
                } ?: arrayListOf(hostContext.getString(2131820627))

                // The container is emptied first, so only the generated rows remain. Each entry
                // inflates one row, and rows that are not AppCompatTextView are skipped. Only the
                // last row gets extra text appended before styling.
                findViewById<ViewGroup?>(2131296772)?.also { propertiesContainer ->
                    propertiesContainer.removeAllViews()

                    for ((index, property) in propertiesList.withIndex()) {
                        LayoutInflater.from(propertiesContainer.context)
                            .inflate(2131493114, propertiesContainer, false)
                            .let { it as? AppCompatTextView }
                            ?.apply {
                                text = if (index == propertiesList.size - 1) {
                                    styleSpannable(
                                        TextFormatter.buildSpannable(property)
                                            .append(c_2.i("", ""))
                                            .toString()
                                    )
                                } else {
                                    styleSpannable(property)
                                }

                                propertiesContainer.addView(this)
                            }
                    }
                }
            }

            // The two click listeners receive the dialog with modes 0 and 1.
            findViewById<View?>(2131296641)?.setOnClickListener(DialogClickListener(this, 0))
            animatedView?.setOnClickListener(DialogClickListener(this, 1))

            try {
                val animatorSet = AnimatorSet()
                // Both animators cycle their property from 1 up to 1.1 and back over 1000 ms,
                // repeating forever. The set starts at once, is started again on attach if it is
                // not running, and is cancelled on detach. Any Throwable here is passed to p_2.E
                // and the dialog is still returned.
                val scaleXAnimator = ObjectAnimator.ofFloat(animatedView, c_2.i("", ""), 1f, 1.05f, 1.09f, 1.1f, 1.09f, 1.05f, 1f).apply {
                    repeatCount = ValueAnimator.INFINITE
                }
                val scaleYAnimator = ObjectAnimator.ofFloat(animatedView, c_2.i("", ""), 1f, 1.05f, 1.09f, 1.1f, 1.09f, 1.05f, 1f).apply {
                    repeatCount = ValueAnimator.INFINITE
                }

                animatorSet.duration = 1000L
                animatorSet.play(scaleXAnimator).with(scaleYAnimator)
                animatorSet.start()
                animatedView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        if (!animatorSet.isStarted) animatorSet.start()
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        animatorSet.cancel()
                    }
                })
            } catch (e: Throwable) {
                p_2.E(c_2.i("", ""), e)
            }
        }
    }

    /**
     * The bounds are inclusive, so 0 and 1 pass while 1.01 throws. Text that is not a number
     * throws NumberFormatException; "NaN" parses and fails neither test.
     */
    fun parseControlPoint(i: Int, strArray: Array<String>): Float {
        val value = strArray[i].toFloat()
        if (value < 0 || value > 1) {
            throw IllegalArgumentException(
                "Motion easing control point value must be between 0 and 1; instead got: $value"
            )
        }
        return value
    }

    /**
     * Matches five methods exactly in uppercase; anything else, including "patch", is false.
     */
    fun isBodyMethod(method: String): Boolean {
        return (
                method == "POST" ||
                        method == "PATCH" ||
                        method == "PUT" ||
                        method == "DELETE" ||
                        method == "MOVE"
                )
    }

    /**
     * "path(M0 0)" matches "path", but "path (M0 0)" does not, because the opening bracket must
     * follow the name directly.
     */
    fun isFunctionCall(value: String, funcName: String): Boolean {
        return value.startsWith("$funcName(") && value.endsWith(")")
    }

    fun clearHintParents(info: EditorInfo, connection: InputConnection?, view: TextView) {
        if (connection != null && info.hintText == null) {
            var parent = view.parent as? View
            while (true) {
                parent = parent?.parent as? View ?: break
            }
        }
    }
}

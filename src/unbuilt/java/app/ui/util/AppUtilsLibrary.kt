/*
 * Gathers independent helpers for Material icon buttons, raw-resource and font file handling,
 * emoji font provider lookup, traffic-source classification, lazy construction and range
 * arithmetic. The methods share no state beyond the attempt limit and the nullable analytics
 * field, so they can be called in any order. Streams and descriptors they open are closed on every
 * path. Most I/O failures come back as false or null rather than as exceptions.
 */
package app.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView.ScaleType
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.gms.measurement.internal.zzab
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics

import app.bridge.SharedHooks
import app.theme.picker.listeners.PickerCallback
import app.theme.picker.listeners.PickerSheet
import base.BaseContract
import app.audio.DismissListener
import drawables.TintHelper
import errors.AppUpgradeException
import fonts.ActivityRef
import functions.ClickCallback
import insets.DecorController
import lazyinit.LazyMode
import lazyinit.LazyValue
import kotlin.types.SafeLazy
import kotlin.types.SynchronizedLazy
import lazyinit.Uninitialized
import kotlin.types.UnsafeLazy
import locales.LocaleConfigHelper
import locales.LocaleListWrapper
import locales.PlatformLocaleList
import prefs.PrefsAd
import random.RandomSource
import ranges.NumberRange
import strings.StringUtils
import strings.StringUtils2
import windowcontrol.WindowControllerApi30
import windowcontrol.WindowControllerBase

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Arrays
import java.util.Locale

/** Members of AppUtils that nothing of the app calls (library copies: Material icon tints, emoji font config, Lottie/Glide helpers, ranges, lazies, file helpers); they stay out of the build. */
object AppUtilsLibrary {
        /**
         * The button is focusable with either listener but clickable and pressable only with a
         * click listener. Accessibility importance is 1 (yes) when either listener exists and 2
         * (no) otherwise. A long-click listener alone gives focusable and long-clickable, but not
         * clickable. The long-click listener is only tested for null and is never attached here.
         */
        fun applyClickState(view: CheckableImageButton, longClickListener: View.OnLongClickListener?) {
            val enabled = view.hasOnClickListeners()
            val longEnabled = longClickListener != null
            val interactive = enabled || longEnabled
            view.isFocusable = interactive
            view.isClickable = enabled
            view.setPressable(enabled)
            view.isLongClickable = longEnabled
            view.importantForAccessibility = if (!interactive) 2 else 1
        }

        /**
         * Any IllegalArgumentException from com.bumptech.glide.c_2.W is rethrown as
         * NoSuchElementException with the same message, so callers catch only the latter.
         */
        fun randomInRange(random: RandomSource, range: NumberRange): Int {
            try {
                return com.bumptech.glide.c_2.W(random, range)
            } catch (e: IllegalArgumentException) {
                throw NoSuchElementException(e.message)
            }
        }

        /**
         * Overwrites destination, since append is false, copying in 1024-byte chunks until read
         * returns -1. Disk writes are allowed only for the copy. The output stream is closed
         * first, then the previous StrictMode policy is restored, and the resource stream is
         * closed last. Any IOException while opening, reading or writing gives false.
         */
        fun copyRawResourceToFile(destination: File, resources: Resources, resId: Int): Boolean {
            val inputStream = resources.openRawResource(resId)
            try {
                val oldPolicy = StrictMode.allowThreadDiskWrites()
                try {
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        fileOutputStream = FileOutputStream(destination, false)
                        val buffer = ByteArray(1024)
                        while (true) {
                            val readBytes = inputStream.read(buffer)
                            if (readBytes == -1) break
                            fileOutputStream.write(buffer, 0, readBytes)
                        }
                        return true
                    } catch (e: IOException) {
                        e.message
                        return false
                    } finally {
                        fileOutputStream?.let(::closeQuietly)
                    }
                } finally {
                    StrictMode.setThreadPolicy(oldPolicy)
                }
            } finally {
                inputStream.let(::closeQuietly)
            }
        }

        /**
         * Tints only when a drawable exists and the list is stateful; otherwise the button is left
         * alone. The lookup states are the layout's followed by the button's, so 2 layout and 3
         * button states give 5 entries, with the button states at indices 2 to 4. The color found,
         * or the default, is applied to a mutated drawable so other users of its state keep their
         * tint.
         */
        fun tintIconWhenStateful(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            colorStateList: ColorStateList?
        ) {
            val drawable = checkableImageButton.drawable
            if (drawable != null && colorStateList != null && colorStateList.isStateful) {
                val layoutStates = textInputLayout.drawableState
                val buttonStates = checkableImageButton.drawableState
                val mergedStates = layoutStates.size
                val combinedStates = Arrays.copyOf(layoutStates, layoutStates.size + buttonStates.size)
                System.arraycopy(buttonStates, 0, combinedStates, mergedStates, buttonStates.size)
                val color = colorStateList.getColorForState(combinedStates, colorStateList.defaultColor)
                val tinted = drawable.mutate()
                TintHelper.applyTintList(tinted, ColorStateList.valueOf(color))
                checkableImageButton.setImageDrawable(tinted)
            }
        }

        /**
         * Returns null when no system provider answers the emoji font action, or when its package
         * is gone by the time signatures are read; that case is logged with Log.wtf. The signature
         * hook is androidx.emoji2.text.c_2 on API 28 and above, and SharedHooks below that. All
         * signatures go into one inner list.
         */
        fun buildEmojiFontConfig(context: Context): androidx.emoji2.text.q_2? {
            val compat: SharedHooks = if (Build.VERSION.SDK_INT >= 28) {
                androidx.emoji2.text.c_2()
            } else {
                SharedHooks()
            }
            val packageManager = context.packageManager
            com.bumptech.glide.d_2.k(packageManager, "Package manager required to locate emoji font provider")
            val containerIntent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            val providers = packageManager.queryIntentContentProviders(containerIntent, 0)
            var preferredProvider: ProviderInfo? = null
            for (resolveInfo in providers) {
                val info = resolveInfo.providerInfo ?: continue
                // Non-system providers are skipped, and the first system provider wins even if
                // another follows it.
                if (info.applicationInfo != null && (info.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    preferredProvider = info
                    break
                }
            }
            val activityRef = preferredProvider?.let { providerInfo ->
                try {
                    val authority = providerInfo.authority
                    val packageName = providerInfo.packageName
                    val signatures = compat.getPackageSignatures(packageManager, packageName)
                    val byteList = ArrayList<ByteArray>()
                    for (i in signatures.indices) {
                        val sig = signatures[i]
                        byteList.add(sig.toByteArray())
                    }
                    ActivityRef(
                        authority, packageName, "emojicompat-emoji-font", listOf(byteList)
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                    null
                }
            }
            return activityRef?.let { androidx.emoji2.text.q_2(androidx.emoji2.text.p_2(context, it)) }
        }

        /**
         * Checks run in a fixed order and the first match decides. The three prefixes give 1, 4
         * and 6, the host or data-and-nonce test gives 3, an organic or unset utm_medium gives 0,
         * and anything else gives 99. For example, "gclid...utm_medium=organic" gives 1.
         */
        fun getTrafficSourceType(trafficSource: String): Int {
            if (StringUtils2.startsWith(trafficSource, "gclid", false)) return 1
            if (StringUtils2.startsWith(trafficSource, "applovin", false)) return 4
            if (StringUtils2.startsWith(trafficSource, "moloco", false)) return 6
            if (isFacebookOrNonceUrl(trafficSource)) return 3
            if (StringUtils.contains(trafficSource, "utm_medium=organic", false) || StringUtils.contains(
                    trafficSource,
                    "utm_medium=(not%20set)",
                    false
                )
            ) {
                return 0
            }
            return 99
        }

        /**
         * Ordinal 0 wraps the lambda in SynchronizedLazy. Ordinals 1 and 2 build SafeLazy and
         * UnsafeLazy with their value preset to Uninitialized. Any other ordinal throws
         * AppUpgradeException(0).
         */
        fun <T> createLazy(mode: LazyMode, lambda: ClickCallback): LazyValue<T> {
            return when (mode.ordinal) {
                0 -> SynchronizedLazy(lambda)
                1 -> SafeLazy<T>().apply {
                    initializer = lambda
                    value = Uninitialized.INSTANCE
                }

                2 -> UnsafeLazy<T>().apply {
                    initializer = lambda
                    value = Uninitialized.INSTANCE
                }

                else -> throw AppUpgradeException(0)
            }
        }

        /**
         * For example, -5 gives 0 and 140 gives 100; NaN fails both tests and is returned as is.
         */
        fun clampPercent(value: Float): Float = if (value < 0) 0f else if (value > 100) 100f else value

        /**
         * Always mutates an existing drawable. A stateful list is collapsed to the color for the
         * merged layout and button states; any other list, null included, is applied directly,
         * followed by mode when it is non-null. The drawable is set on the button again only when
         * mutate returned a new instance. With no drawable, nothing changes.
         */
        fun tintEndIcon(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            colorStateList: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var wrappedDrawable = checkableImageButton.drawable
            val drawable: Drawable?
            if (wrappedDrawable != null) {
                wrappedDrawable = wrappedDrawable.mutate()
                if (colorStateList != null && colorStateList.isStateful) {
                    val layoutStates = textInputLayout.drawableState
                    val buttonStates = checkableImageButton.drawableState
                    val mergedStates = layoutStates.size
                    val combinedStates = Arrays.copyOf(layoutStates, layoutStates.size + buttonStates.size)
                    System.arraycopy(buttonStates, 0, combinedStates, mergedStates, buttonStates.size)
                    val finalColorList = ColorStateList.valueOf(
                        colorStateList.getColorForState(
                            combinedStates,
                            colorStateList.defaultColor
                        )
                    )
                    TintHelper.applyTintList(wrappedDrawable, finalColorList)
                } else {
                    TintHelper.applyTintList(wrappedDrawable, colorStateList)
                }
                drawable = wrappedDrawable
                if (mode != null) {
                    TintHelper.applyTintMode(wrappedDrawable, mode)
                }
            } else {
                drawable = wrappedDrawable
            }
            if (checkableImageButton.drawable != drawable) {
                checkableImageButton.setImageDrawable(drawable)
            }
        }

        /**
         * The end is excluded, so (2, 5) gives 2..4. An end of Int.MIN_VALUE returns EMPTY because
         * subtracting one would wrap around to Int.MAX_VALUE.
         */
        fun toInclusiveRange(start: Int, endInclusive: Int): NumberRange =
            if (endInclusive <= Int.MIN_VALUE) NumberRange.EMPTY else NumberRange(start, endInclusive - 1, 1)

        /**
         * Values outside 0..6, negatives included, fall back to CENTER.
         */
        fun toScaleType(value: Int): ScaleType = when (value) {
            0 -> ScaleType.FIT_XY
            1 -> ScaleType.FIT_START
            2 -> ScaleType.FIT_CENTER
            3 -> ScaleType.FIT_END
            4 -> ScaleType.CENTER
            5 -> ScaleType.CENTER_CROP
            6 -> ScaleType.CENTER_INSIDE
            else -> ScaleType.CENTER
        }

        /**
         * Returns null for a missing descriptor or an IOException; other exceptions propagate. The
         * buffer stays valid after use closes the descriptor and the stream, because a mapping
         * does not depend on its channel.
         */
        fun mapFontFile(context: Context, uri: Uri): MappedByteBuffer? {
            try {
                val parcelFileDescriptor = (context.contentResolver.openFileDescriptor(uri, "r", null)
                    ?: return null)
                return parcelFileDescriptor.use { pfd ->
                    parcelFileDescriptor@ run {
                        val fileChannel = FileInputStream(pfd.fileDescriptor).use { fis ->
                            val channel = fis.channel
                            return@use channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size())
                        }
                        return@parcelFileDescriptor fileChannel
                    }
                }
            } catch (e: IOException) {
                return null
            }
        }

        /**
         * Null or empty input gives false. Otherwise either host string, or both "data" and
         * "nonce" anywhere (as in "?data=1&nonce=2"), gives true.
         */
        fun isFacebookOrNonceUrl(url: String?): Boolean {
            if (url == null || url.length == 0) return false
            return StringUtils.contains(url, "apps.facebook.com", false) || StringUtils.contains(
                url, "apps.instagram.com", false
            ) || (StringUtils.contains(url, "data", false) && StringUtils.contains(url, "nonce", false))
        }

        /**
         * Names look like ".font1234-1250-0" for pid 1234, tid 1250 and attempt 0. createNewFile
         * succeeds only for a free name, so indices 0 to 99 are tried in turn and IOExceptions are
         * skipped. Null is returned when every attempt fails or there is no cache directory.
         */
        fun createTempFontFile(context: Context): File? {
            val cacheDir = context.cacheDir ?: return null
            val prefix = ".font${android.os.Process.myPid()}-${android.os.Process.myTid()}-"
            for (i in 0 until MAX_FILE_ATTEMPTS) {
                val file = File(cacheDir, prefix + i)
                try {
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (_: IOException) {
                }
            }
            return null
        }

        fun checkNonNegative(value: Int, name: String) {
            require(value >= 0) { "$name cannot be negative but was: $value" }
        }

        /**
         * Null is ignored and an IOException from close is discarded; other exceptions propagate.
         */
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (_: IOException) {
            }
        }

        /**
         * For example, (7, 5) gives 5 and (-3, 5) gives 0. A negative maximum throws because the
         * range 0..maximum would be empty.
         */
        fun coerceIntInRange(value: Int, maximum: Int): Int = if (maximum < 0) {
            throw IllegalArgumentException(
                "Cannot coerce value to an empty range: maximum $maximum is less than minimum 0."
            )
        } else {
            when {
                value < 0 -> 0
                value > maximum -> maximum
                else -> value
            }
        }

        /**
         * Upper bound on the names createTempFontFile tries before it gives up.
         */
        private const val MAX_FILE_ATTEMPTS = 100
        /**
         * Starts null; nothing in this object reads or assigns it.
         */
        var analytics: zzab? = null
}

/*
 * Collects static helpers in the companion of an abstract class whose instance members define a
 * show, dismiss and cancel contract for subclasses. The helpers map locales to app languages and
 * back, turn Kotlin and Java values into org.json values, and parse path-data strings into
 * PathNode commands. They also read theme attributes, set system-bar flags, hash strings to hex,
 * load a Glide module, and show guide masks, popups and dialogs. UI state is shared through
 * companion fields. showHighlight and showPopup store the views they create there, showPopup
 * checks its stored popup before making another, and clearCallback releases the overlay reference.
 */
package app.util4

import app.audio.DismissListener
import app.audio.VolumeChangeListener
import ui.base.BaseActivity
import app.callbacks.ClickCallback
import app.compat.WindowCompatApi30
import app.config.AppSettings
import app.dialog2.AppDialog
import app.ext.setDebouncedClickListener
import app.graphics.PathNode
import app.guide2.GuideMaskView
import app.keys.ExtraKeys
import app.language.AppLanguage
import app.overlay.SpotlightOverlay
import app.permissions.PreferenceStore
import app.text.StringUtils
import app.theme.picker.InfoDialog
import app.upgrade.AppUpgradeException

import coroutines.CoroutineLauncher

import com.bumptech.glide.c_2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.PopupWindow

import java.lang.ref.WeakReference
import java.lang.reflect.Array as ReflectArray
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.setting.FaqActivity

/**
 * Subclasses supply onError, show, dismiss and setCancelable, and may override onHide and
 * notifyShown. The companion's state is static, so every subclass and caller sees the same
 * references.
 */
abstract class AppUtils {

    companion object {

        /**
         * Weak, so holding it here does not keep a dismissed overlay alive. clearCallback
         * dismisses whatever it still points to and then sets it to null.
         */
        @JvmField
        var overlayRef: WeakReference<SpotlightOverlay>? = null

        /** Java callers read the field through the companion. */
        fun getOverlayRef(): WeakReference<SpotlightOverlay>? = overlayRef

        /** Java callers set the field through the companion. */
        fun setOverlayRef(ref: WeakReference<SpotlightOverlay>?) {
            overlayRef = ref
        }
        /**
         * The popup most recently shown by showPopup. It is kept strongly, and showPopup returns
         * early while it is still showing, so only one such popup is open at a time.
         */
        var popupWindow: PopupWindow? = null
        var secondaryRef: WeakReference<Any>? = null
        var tertiaryRef: WeakReference<Any>? = null
        /**
         * Set by showHighlight only after the mask has been added, and cleared to null at the
         * start of each call.
         */
        var guideRef: WeakReference<GuideMaskView>? = null
        /**
         * Becomes false after the first NoSuchMethodError below API 29, so later calls skip
         * suppressLayout entirely rather than failing again.
         */
        var suppressLayoutSupported = true

        /**
         * z = true suppresses layout passes and false resumes them. On API 29 and higher the call
         * is made directly. Below that it is attempted until it fails once.
         */
        fun setLayoutSuppressed(viewGroup: ViewGroup, z: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                viewGroup.suppressLayout(z)
                return
            }
            if (suppressLayoutSupported) {
                try {
                    viewGroup.suppressLayout(z)
                } catch (e: NoSuchMethodError) {
                    suppressLayoutSupported = false
                }
            }
        }

        /**
         * Starts the FAQ screen with a single boolean extra set to true, then records the visit
         * twice: on the AppSettings instance and in the preference store, under KEY_FAQ_VISITED.
         */
        fun startFaqActivity(context: Context) {
            val intent = Intent(context, FaqActivity::class.java)
            val bundle = Bundle()
            val extraKey = ExtraKeys.KEY
            bundle.putBoolean(c_2.i("", ""), true)
            intent.putExtras(bundle)
            context.startActivity(intent)
            val settings = AppSettings.Companion.getInstance(context)
            settings.faqVisited = true
            PreferenceStore.MANAGER.getInstance(settings.context).putBoolean(AppSettings.KEY_FAQ_VISITED, true)
        }

        /**
         * Declared to return Nothing, so it can be used as the value of a catch branch in
         * loadGlideModule. It always throws a RuntimeException that carries the class and the
         * original cause.
         */
        fun reportModuleInstantiationFailure(
            cls: Class<*>, illegalAccessException: ReflectiveOperationException
        ): Nothing {
            throw RuntimeException(
                "Unable to instantiate GlideModule implementation for $cls",
                illegalAccessException
            )
        }

        /**
         * Both parts are lowercased with Locale.ROOT, so the comparison does not depend on the
         * device's own case rules. Branches are tested top to bottom and the first match wins. One
         * branch also requires a country match. Any language that no branch matches falls back to
         * ENGLISH.
         */
        fun localeToLanguage(locale: Locale): AppLanguage {
            val lowerCase = locale.language.lowercase(Locale.ROOT)
            val lowerCase2 = locale.country.lowercase(Locale.ROOT)
            return when {
                lowerCase == c_2.i("", "") -> AppLanguage.ENGLISH
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_9
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_1
                lowerCase == c_2.i("", "") -> AppLanguage.FRENCH
                lowerCase == c_2.i("", "") || lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_2
                lowerCase == c_2.i("", "") && lowerCase2 == c_2.i("", "") -> AppLanguage.LANGUAGE_3
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_4
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_5
                lowerCase == c_2.i("", "") -> AppLanguage.GERMAN
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_8
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_10
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_11
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_12
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_13
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_14
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_15
                lowerCase == c_2.i("", "") -> AppLanguage.LANGUAGE_16
                else -> AppLanguage.ENGLISH
            }
        }

        /**
         * Goes in the reverse direction. ENGLISH, GERMAN and FRENCH use the JDK's built-in Locale
         * constants, and the others build a Locale from a language code or a language and country.
         * Any enum value not listed throws AppUpgradeException(0) instead of returning a default.
         */
        fun languageToLocale(lang: AppLanguage): Locale {
            return when (lang) {
                AppLanguage.ENGLISH -> Locale.ENGLISH
                AppLanguage.LANGUAGE_1 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_2 -> Locale(c_2.i("", ""), c_2.i("", ""))
                AppLanguage.LANGUAGE_3 -> Locale(c_2.i("", ""), c_2.i("", ""))
                AppLanguage.LANGUAGE_4 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_5 -> Locale(c_2.i("", ""))
                AppLanguage.GERMAN -> Locale.GERMAN
                AppLanguage.FRENCH -> Locale.FRENCH
                AppLanguage.LANGUAGE_8 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_9 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_10 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_11 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_12 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_13 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_14 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_15 -> Locale(c_2.i("", ""))
                AppLanguage.LANGUAGE_16 -> Locale(c_2.i("", ""), c_2.i("", ""))
                else -> throw AppUpgradeException(0)
            }
        }

        /**
         * Recursive. null becomes JSONObject.NULL, and JSON types pass through unchanged.
         * Collections and arrays become a JSONArray and maps become a JSONObject, each element
         * converted by this method. Primitives and strings are returned as they are. Other types
         * from packages whose name starts with "java." become their toString(), and everything
         * else becomes null.
         */
        fun toJsonValue(o: Any?): Any? {
            var o2 = o
            if (o2 == null) {
                return JSONObject.NULL
            }
            return if (o2 is JSONArray || o2 is JSONObject || o2 == JSONObject.NULL) {
                o2
            } else {
                try {
                    when {
                        o2 is Collection<*> -> {
                            val arrayList = JSONArray()
                            val it = o2.iterator()
                            while (it.hasNext()) {
                                arrayList.put(toJsonValue(it.next()))
                            }
                            arrayList
                        }

                        // Catches Java arrays of any element type, primitive ones included,
                        // because it goes through reflection rather than a typed cast. For
                        // example, an IntArray of 1, 2 becomes the JSONArray [1,2].
                        o2::class.java.isArray -> {
                            val arrayList = JSONArray()
                            val length = ReflectArray.getLength(o2)
                            for (i2 in 0 until length) {
                                arrayList.put(toJsonValue(ReflectArray.get(o2, i2)))
                            }
                            arrayList
                        }

                        o2 is Map<*, *> -> {
                            val jSONObject = JSONObject()
                            for ((key, value) in o2) {
                                // Every key must be a String. A different key type throws
                                // ClassCastException, which the catch below turns into null for
                                // the whole map. A failure inside a nested value is caught by the
                                // nested call instead, so only that value becomes null.
                                jSONObject.put(key as String, toJsonValue(value))
                            }
                            jSONObject
                        }

                        o2 is Boolean || o2 is Byte || o2 is Char || o2 is Double || o2 is Float || o2 is Int || o2 is Long || o2 is Short || o2 is String -> o2
                        else -> {
                            val packageName = o2::class.java.getPackage().name
                            val isJavaType = packageName.startsWith("java.")
                            if (isJavaType) o2.toString() else null
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during conversion yields null rather than propagating, so
                    // callers must accept null as a possible result.
                    null
                }
            }
        }

        /**
         * The stream must hold an int flag just before the object. A non-zero flag means the
         * creator reads the object that follows, and zero yields null without reading anything
         * further.
         */
        fun readParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            val z = parcel.readInt() != 0
            if (z) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /**
         * A null handler yields null. Otherwise the proxy implements only iface, is defined in
         * AppUtils' class loader, and is cast to iface before it is returned.
         */
        fun createProxy(iface: Class<*>, handler: InvocationHandler?): Any? {
            return if (handler == null) null else iface.cast(
                Proxy.newProxyInstance(
                    AppUtils::class.java.classLoader, arrayOf<Class<*>>(iface), handler
                )
            )
        }

        fun clearCallback() {
            overlayRef?.get()?.dismiss()
            overlayRef = null
        }

        /**
         * The upper bound is fixed at 1073741823, and min must not exceed it or an
         * IllegalArgumentException is thrown. For example, clamp(5, 10) gives 10, and
         * clamp(2000000000, 0) gives 1073741823.
         */
        fun clamp(value: Int, min: Int): Int {
            return if (min <= 1073741823) value.coerceIn(min, 1073741823) else throw IllegalArgumentException(
                c_2.U("min (%s) must be less than or equal to max (%s)", min, 1073741823)
            )
        }

        /**
         * Returns a new array of length i2 and copies min(i2, size) values into it, leaving any
         * extra slots as 0. For example, [1, 2, 3] copied to length 5 gives [1, 2, 3, 0, 0], and
         * copied to length 2 gives [1, 2]. A negative i2 throws IllegalArgumentException.
         */
        fun copyFloatArray(fArr: FloatArray, i2: Int): FloatArray {
            if (i2 < 0) {
                throw IllegalArgumentException()
            }
            val length = fArr.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val fArr2 = FloatArray(i2)
            System.arraycopy(fArr, 0, fArr2, 0, i2.coerceAtMost(length))
            return fArr2
        }

        /**
         * Splits the string at each ASCII letter other than e or E, and each piece becomes a
         * PathNode made of its letter and its numbers. A null str throws at the !! check. An empty
         * string gives an empty array. For example, "M10,20L30-5z" splits into "M10,20", "L30-5"
         * and "z", and these give M with 10 and 20, L with 30 and -5, and z with no numbers.
         */
        fun parsePathData(str: String?): Array<PathNode> {
            var startIndex = 0
            var endIndex = 1
            val arrayList = ArrayList<PathNode>()
            while (endIndex < str!!.length) {
                // Advance to the next command letter; 'e' and 'E' belong to numbers
                while (endIndex < str.length) {
                    val charAt = str[endIndex]
                    // The two products are at most zero exactly when the character lies in A..Z or
                    // in a..z, so this condition detects a command letter.
                    if (((charAt.code - 90) * (charAt.code - 65) <= 0 || (charAt.code - 122) * (charAt.code - 97) <= 0) && charAt != 'e' && charAt != 'E') {
                        break
                    }
                    endIndex++
                }
                // Each piece runs from the previous letter up to, but not including, the next one.
                // Whitespace and control characters at either end are trimmed.
                val substring = str.substring(startIndex, endIndex).trim { it <= ' ' }
                if (substring.isNotEmpty()) {
                    val values: FloatArray
                    if (substring[0] != 'z' && substring[0] != 'Z') {
                        try {
                            // A piece cannot hold more numbers than it has characters, so its
                            // length is a safe upper bound. copyFloatArray later trims the array
                            // to the count actually read.
                            val fArr = FloatArray(substring.length)
                            val length = substring.length
                            var count = 0
                            // Starts at 1 to skip the command letter.
                            var startPosition = 1
                            while (startPosition < length) {
                                var prevIsExponent = false
                                var seenDot = false
                                var endFound = false
                                // the terminating character starts the next number
                                var nextStartsHere = false
                                var position = startPosition
                                while (position < substring.length) {
                                    val charAt3 = substring[position]
                                    if (charAt3 == ' ') {
                                        prevIsExponent = false
                                        endFound = true
                                    } else if (charAt3 == 'E' || charAt3 == 'e') {
                                        prevIsExponent = true
                                    } else {
                                        when (charAt3) {
                                            ',' -> {
                                                prevIsExponent = false
                                                endFound = true
                                            }

                                            '-' -> {
                                                // A minus sign starts a new number unless it is the
                                                // first character of this number or follows an
                                                // exponent. In "30-5", the '-' at index 3 ends 30
                                                // and then begins -5.
                                                if (position != startPosition && !prevIsExponent) {
                                                    endFound = true
                                                    nextStartsHere = true
                                                }
                                                prevIsExponent = false
                                            }

                                            '.' -> {
                                                if (!seenDot) {
                                                    seenDot = true
                                                } else {
                                                    // A second dot also starts a new number, so "1.5.5"
                                                    // reads as 1.5 followed by .5.
                                                    endFound = true
                                                    nextStartsHere = true
                                                }
                                                prevIsExponent = false
                                            }

                                            else -> prevIsExponent = false
                                        }
                                    }
                                    if (endFound) {
                                        break
                                    }
                                    position++
                                }
                                if (startPosition < position) {
                                    fArr[count] = substring.substring(startPosition, position).toFloat()
                                    count++
                                }
                                // Separators such as a space or comma are skipped. A '-' or '.'
                                // that ended the previous number is kept, because it is the first
                                // character of the next one.
                                startPosition = if (nextStartsHere) position else position + 1
                            }
                            values = copyFloatArray(fArr, count)
                        } catch (numberFormatException: NumberFormatException) {
                            // The message quotes the failing piece and the NumberFormatException
                            // is kept as the cause.
                            throw RuntimeException(StringUtils.concat("error in parsing \"", substring, "\""), numberFormatException)
                        }
                    } else {
                        values = FloatArray(0)
                    }
                    arrayList.add(PathNode(substring[0], values))
                }
                startIndex = endIndex
                endIndex++
            }
            // A final piece of exactly one character is never reached by the loop above, so it is
            // added here as a command with no numbers. For "M1z" this adds the z node, and for the
            // string "z" alone it yields the single z node.
            if (endIndex - startIndex == 1 && startIndex < str.length) {
                arrayList.add(PathNode(str[startIndex], FloatArray(0)))
            }
            return arrayList.toTypedArray<PathNode>()
        }

        /**
         * Returns a new array of the same size, so the caller's array itself is not shared. Each
         * slot is filled with PathNode(array[index]).
         */
        fun copyPathData(array: Array<PathNode>): Array<PathNode> {
            return Array(
                array.size,
                { index -> PathNode(array[index]) }
            )
        }

        /** The same, for a plain action (the main screen's dialog chain passes its ActivityTask). */
        fun createAndShowDialog(act: Activity, callback: () -> Unit, dismissListener: DismissListener): InfoDialog {
            val dialog = InfoDialog(act, callback, dismissListener)
            dialog.prepare()
            return dialog
        }

        /**
         * A null callback is allowed. The dialog then receives a lambda that does nothing.
         */
        fun createAndShowDialog(
            act: Activity, callback: ClickCallback?, dismissListener: DismissListener
        ): InfoDialog {
            val dialog = InfoDialog(act, { callback?.invoke() }, dismissListener)
            dialog.prepare()
            return dialog
        }

        /**
         * The dismiss listener is attached after prepare() has run on the new AppDialog.
         */
        fun createAndShowPopupDialog(
            act: Activity, dismissListener: DismissListener
        ): AppDialog {
            c_2.i("", "")
            val dialog = AppDialog(act)
            dialog.prepare()
            dialog.setOnDismissListener(dismissListener)
            return dialog
        }

        /**
         * Hex-encodes the digest of the string's UTF-8 bytes, two lowercase characters per byte
         * with the high nibble first, so the output is twice the digest length. For example, the
         * byte -81 gives 'a' from its high nibble and 'f' from its low nibble. A
         * NoSuchAlgorithmException prints its stack trace and returns an empty string.
         */
        fun digestToHex(str: String): String {
            return try {
                val instance = MessageDigest.getInstance("")
                instance.update(str.toByteArray(), 0, str.toByteArray().size)
                val digest = instance.digest()
                if (digest != null) {
                    val stringBuffer = StringBuffer(digest.size * 2)
                    val length = digest.size
                    for (i2 in 0 until length) {
                        val b2 = digest[i2]
                        stringBuffer.append("0123456789abcdef"[b2.toInt() shr 4 and 15])
                        stringBuffer.append("0123456789abcdef"[digest[i2].toInt() and 15])
                    }
                    stringBuffer.toString()
                } else ""
            } catch (nSAException: NoSuchAlgorithmException) {
                nSAException.printStackTrace()
                ""
            }
        }

        /**
         * Fails at whichever of three stages goes wrong: an unknown class name throws
         * IllegalArgumentException, a failure of the no-argument constructor throws
         * RuntimeException through reportModuleInstantiationFailure, and an object that is not a
         * GlideModule throws RuntimeException.
         */
        fun loadGlideModule(str: String) {
            val cls: Class<*> = try {
                Class.forName(str)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val newInstance: Any = try {
                cls.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                reportModuleInstantiationFailure(cls, e)
            } catch (e: IllegalAccessException) {
                reportModuleInstantiationFailure(cls, e)
            } catch (e: NoSuchMethodException) {
                reportModuleInstantiationFailure(cls, e)
            } catch (e: InvocationTargetException) {
                reportModuleInstantiationFailure(cls, e)
            }
            if (newInstance !is com.bumptech.glide.module.GlideModule) throw RuntimeException("Expected instanceof GlideModule, but found: $newInstance")
        }

        /**
         * Resolves through references (the resolveRefs argument is true) and returns null when the
         * current theme does not define the attribute.
         */
        fun resolveThemeValue(context: Context, attrResId: Int): TypedValue? {
            val result = TypedValue()
            val resolved = context.theme.resolveAttribute(attrResId, result, true)
            if (resolved) return result
            return null
        }

        fun resolveThemeBoolean(
            context: Context, attrResId: Int, defaultValue: Boolean
        ): Boolean {
            val typedValue = resolveThemeValue(context, attrResId)
            var z = defaultValue
            // Only a resolved value of type 18 changes the result. Its data is read as true when
            // non-zero, and any other case keeps defaultValue.
            if (typedValue != null && typedValue.type == 18) {
                z = typedValue.data != 0
            }
            return z
        }

        /**
         * Use this where a missing attribute is a configuration error. The exception message names
         * the caller-supplied message and the attribute's resource name.
         */
        fun requireThemeValue(
            context: Context, attrResId: Int, message: String
        ): TypedValue {
            val themeValue = resolveThemeValue(context, attrResId)
            if (themeValue != null) {
                return themeValue
            }
            val resourceName = context.resources.getResourceName(attrResId)
            throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    message,
                    resourceName
                )
            )
        }

        /**
         * On API 30 and higher, darkTheme is passed directly as the decorFitsSystemWindows flag.
         * Below API 30, true clears the three flags and false sets them, leaving all other
         * visibility bits unchanged.
         */
        fun setLightStatusBar(window: Window, darkTheme: Boolean) {
            if (Build.VERSION.SDK_INT >= 30) {
                WindowCompatApi30.setDecorFitsSystemWindows(window, darkTheme)
            } else {
                // 0x700: layout-stable, hide-navigation and fullscreen layout flags
                val decorView = window.decorView
                val systemUiVisibility = decorView.systemUiVisibility
                decorView.systemUiVisibility =
                    if (darkTheme) systemUiVisibility and 0x700.inv() else systemUiVisibility or 0x700
            }
        }
        /**
         * Returns an immutable set holding exactly one element. A null obj is allowed as that
         * element.
         */
        fun singletonSet(obj: Any?): Set<Any?> {
            return Collections.singleton(obj)
        }

        /**
         * Covers the whole content area with a new mask that highlights anchorView. A tap hides
         * the mask with GONE but does not remove it. Errors while attaching the mask are printed
         * and swallowed. The guide-shown flag is still saved on both AppSettings and the
         * preference store, and guideRef is set last, even if attaching failed.
         */
        fun showHighlight(activity: Activity, anchorView: View, dismissListener: VolumeChangeListener?) {
            val maskView = GuideMaskView(activity, dismissListener)
            guideRef = null
            maskView.setHighLight(anchorView)
            try {
                val parent = maskView.parent
                (parent as? ViewGroup)?.removeView(maskView)
                maskView.visibility = View.VISIBLE
                val contentParent = activity.findViewById<FrameLayout>(android.R.id.content)
                // The two -1 values are MATCH_PARENT for width and height, so the mask covers the
                // activity's content.
                contentParent?.addView(maskView, FrameLayout.LayoutParams(-1, -1))
                maskView.setOnClickListener {
                    maskView.visibility = View.GONE
                }
            } catch (th: Throwable) {
                th.printStackTrace()
            }
            val settings = AppSettings.Companion.getInstance(activity)
            settings.guideShown = true
            PreferenceStore.MANAGER.getInstance(settings.context).putBoolean(AppSettings.KEY_GUIDE_SHOWN, true)
            guideRef = WeakReference(maskView)
        }

        fun showPopup(activity: BaseActivity, anchorView: View) {
            // The popup is not rebuilt while the one already stored is visible. Repeated calls are
            // therefore ignored until it is dismissed.
            if (popupWindow?.isShowing == true) return
            val popupWindow = PopupWindow(activity)
            try {
                // The reflective call on PopupWindow passes false. If the method is missing or not
                // accessible, the exception is printed and setup continues without it.
                PopupWindow::class.java.getDeclaredMethod(c_2.i("", ""), Boolean::class.javaPrimitiveType)
                    .apply {
                        isAccessible = true
                        invoke(popupWindow, false)
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.setOnDismissListener(VolumeChangeListener(0))
            popupWindow.isClippingEnabled = false
            popupWindow.setOutsideTouchable(true)
            // With outside touches accepted and focus taken, a touch outside the popup closes it.
            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT.
            popupWindow.isFocusable = true
            popupWindow.width = -1
            popupWindow.setHeight(-2)
            popupWindow.setContentView(
                LayoutInflater.from(activity).inflate(R.layout.view_ask_question, null)
            )
            // The view txtatb inside the inflated layout closes the popup. Its click listener is
            // the debounced variant.
            popupWindow.getContentView().findViewById<View>(R.id.txtatb)
                .setDebouncedClickListener {
                    popupWindow.dismiss()
                }

            // The vertical offset depends on c_2.S(activity): when it is true the popup is shifted
            // by the _26sdp dimension, and otherwise by _minus23sdp.
            popupWindow.showAsDropDown(
                anchorView,
                0,
                if (c_2.S(activity)) activity.resources.getDimensionPixelOffset(R.dimen._26sdp) else activity.resources.getDimensionPixelOffset(
                    R.dimen._minus23sdp
                )
            )

            // The local val shadows the companion property, so the qualifier is needed to store
            // the popup for the guard at the top of this method.
            this@Companion.popupWindow = popupWindow
        }
    }

    /**
     * Subclasses provide the error handling and visibility lifecycle. onHide defaults to doing
     * nothing.
     */
    abstract fun onError(error: String)
    abstract fun show()
    open fun onHide() {}
    abstract fun dismiss()
    abstract fun setCancelable(cancelable: Boolean)

    /** The ad was shown (true) or could not be shown (false). */
    open fun notifyShown(shown: Boolean) = setCancelable(shown)
}

// Not built (listed in /work/tools/stay-out.txt): the app kinds of this merged class are built from CompatUtilsAppKinds.kt beside it; edit that file.
package app.executors

import app.animation.DrawableResourceDecoder
import app.animation.StreamPair
import app.assets.ContextAssetLoader
import app.billing.UpgradeHolder
import app.bitmap.BitmapWriter
import app.bitmap.Decoder
import app.bitmap.DecoderAdapter
import app.bitmap.Downsampler
import app.bitmap.DownsamplingDecoder
import app.bitmap.ExifHeaderParser
import app.bitmap.FrameBitmapDecoder
import app.bitmap.HeaderParser
import app.bitmap.PassThroughDecoder
import app.bitmap.SourceDecoder
import app.bridge.SharedHooks
import app.util2.CalendarHelper
import app.common.CodedPair
import app.compat.ContextHelper
import app.config.AppConfig
import app.decoding.DecoderBase
import app.dialogmodel.DialogConfig
import app.drawloader.ContextLoader
import app.encoding.StreamWriter
import app.events.EventLogger
import app.factory.ResourceFactory
import app.fontfile.FontFileInfo
import app.fontinfo.FontInfo
import app.fontstate.FontFamilyEntry
import app.fontstate.FontFileEntry
import app.fontstate.FontStyle
import app.gif.GifBufferDecoder
import app.gif.GifDrawableHolder
import app.gif.GifStreamDecoder
import app.gifdecode.FrameSequence
import app.listeners.DismissListener
import app.loaders.ContextStreamLoader
import app.loaders.Identity
import app.loaders.MediaFileLoader
import app.loaders.RemoteUrl
import app.loaders.ResourceAdapter
import app.loaders.UriAssetLoader
import app.loaders.WrappingLoader
import app.loading.Cache
import app.loading.Loader
import app.mediaquery.MediaQueryLoader
import app.packages.PackageUtils
import app.permissions.TimeFormatter
import app.platform.VersionInfo
import app.popups.OptionDialog
import app.prompts.PromptDialog
import app.reflection.ReflectionCache
import app.resolve.SourceLoader
import app.resource.MultiTypeWrapper
import app.rewind.Transformer
import app.store.AdStore
import app.styles.TypedArrayWrapper
import app.transcode.BytesTranscoder
import app.ui.util.AppUtils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.View
import android.widget.EditText
import java.io.File
import java.io.InputStream
import java.lang.reflect.Field
import java.net.URL
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import android.content.res.AssetFileDescriptor

/**
 * Subclasses supply the font-family operations declared abstract here. The companion holds static
 * helpers and flags that every instance shares, for font loading, view compatibility, resource
 * lookup, dialogs, preferences and the image-loading registry.
 */
abstract class CompatUtils {
    constructor() {
        // The map is created but not kept.
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    abstract fun areEqual(
        entry: FontFamilyEntry,
        left: Any?,
        right: Any?
    ): Boolean

    abstract fun canMerge(
        compat: FontFamilyEntry,
        user: FontStyle,
        user1: FontStyle?
    ): Boolean

    abstract fun createFromFontFiles(
        compat: Context?,
        info: Array<FontFileInfo>,
        _family: Int
    ): Typeface?

    abstract fun handleFailure(
        compat: FontFileEntry,
        thread: Thread
    )

    abstract fun mergeFonts(
        compat: FontFamilyEntry,
        family: FontFileEntry,
        style: FontFileEntry
    ): Boolean

    /**
     * Copies the raw resource into a temporary file and builds a Typeface from that file's path.
     */
    open fun createFromResource(
        context: Context?,
        res: Resources,
        _family: Int,
        style: String?,
        weight: Int
    ): Typeface? {
        val file = AppUtils.createTempFontFile(context)
        // If no temporary file can be made, the method returns null without reading the resource.
        if (file == null) return null
        return try {
            // A failed copy deletes the file and yields null instead of building a Typeface from a
            // partial file.
            if (!AppUtils.copyRawResourceToFile(file, res, _family)) {
                file.delete()
                null
            } else {
                Typeface.createFromFile(file.path)
            }
        } catch (_: RuntimeException) {
            file.delete()
            null
        } finally {
            // Runs on every path, including success, so the temporary file never outlives the
            // call.
            file.delete()
        }
    }

    // Picks the font closest to the requested weight (bit 0: bold) and slant (bit 1: italic).
    open fun findBestFont(style: Int, fonts: Array<FontFileInfo>): FontFileInfo? {
        // For example, style 3 asks for weight 700, italic. A font of weight 600 that is italic
        // scores 200, while a font of weight 700 that is upright scores 1, so the upright 700
        // wins.
        val targetWeight = if ((style and 1) == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontFileInfo? = null
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // The weight distance is doubled, so a slant mismatch (cost 1) only breaks ties
            // between fonts with equal weight distance.
            val score = Math.abs(font.weight - targetWeight) * 2 + (if (font.italic == italic) 0 else 1)
            // The comparison is strict, so on equal scores the earlier font in the array is kept.
            // An empty array returns null.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    abstract fun transferState(
        compat: FontFileEntry,
        style: FontFileEntry
    )

    open fun setTransitionAlphaCompat(view: View, alpha: Float) {
        // useTransitionAlpha lives in the companion, so one NoSuchMethodError turns the
        // transition-alpha path off for every later call on any view.
        if (useTransitionAlpha) {
            try {
                view.setTransitionAlpha(alpha)
                return
            } catch (noSuchMethod: NoSuchMethodError) {
                useTransitionAlpha = false
            }
        }
        // Reached when the flag is off or the platform method is missing; plain alpha is used
        // instead.
        view.setAlpha(alpha)
    }

    open fun getTransitionAlphaCompat(view: View): Float {
        if (useTransitionAlpha) {
            try {
                // Same shared fallback as the setter: after one failure, only view.alpha is read
                // from then on.
                return view.transitionAlpha
            } catch (noSuchMethod: NoSuchMethodError) {
                useTransitionAlpha = false
            }
        }
        return view.alpha
    }

    abstract fun createFromFontFamily(
        context: Context,
        family: FontInfo,
        resources: Resources?,
        type: Int
    ): Typeface?

    open fun setViewFlagsCompat(flags: Int, view: View) {
        // The reflective lookup runs once per process. When it fails, the flag is still set, so
        // the lookup is not retried and viewFlagsField stays null.
        if (!viewFlagsInitialized) {
            try {
                CompatUtils.viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                CompatUtils.viewFlagsField?.isAccessible = true
            } catch (_: NoSuchFieldException) {
            }
            CompatUtils.viewFlagsInitialized = true
        }
        // Without the field the call does nothing.
        val field = CompatUtils.viewFlagsField ?: return
        try {
            // Clears the visibility bits (0xc) of the current flags and sets the given ones.
            val currentVisibility = flags or (field.getInt(view) and 12.inv())
            field.setInt(view, currentVisibility)
        } catch (_: IllegalAccessException) {
        }
    }

    companion object {
        @Volatile @JvmField var cacheDecoder: Cache? = null
        @Volatile @JvmField var cacheEncoder: Loader? = null
        @JvmField var enabled = false
        @JvmField var flagValue: Boolean? = null
        /**
         * Start of the interval that shouldShowAd measures; it is 0 until something assigns it.
         */
        @JvmField var lastCheckTime = 0L
        /**
         * Kept at zero or above by decrementNesting.
         */
        @JvmField var nestingCount = 0
        @JvmField var prefs: SharedPreferences? = null
        @JvmField var prefsEditor: SharedPreferences.Editor? = null
        /**
         * Starts true and is only ever cleared, by the transition-alpha helpers.
         */
        @JvmField var useTransitionAlpha = true
        @JvmField var viewFlagsField: Field? = null
        @JvmField var viewFlagsInitialized = false

        fun isNetworkConnected(context: Context): Boolean {
            return try {
                // A missing service, or a null list of networks, falls through to false.
                val manager = context.getSystemService("connectivity") as ConnectivityManager?
                if (manager != null) {
                    val networks = manager.allNetworks
                    if (networks != null) {
                        for (network in networks) {
                            // Returns true at the first network that reports it is connected; the
                            // other networks are not checked.
                            if (manager.getNetworkInfo(network)?.isConnected == true) return true
                        }
                    }
                }
                false
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        fun shouldShowAd(activity: Activity): Boolean {
            // abs keeps the gap positive even if the clock has moved back past lastCheckTime.
            val elapsed = Math.abs(System.currentTimeMillis() - lastCheckTime)
            val config = AppConfig.lock
            // True only while less than intervalSeconds has passed. With an interval of 30, a gap
            // of 12000 ms gives 12000 < 30000, so true; at 30000 ms or more it gives false.
            val result = elapsed < config.getCrashReporterInstance(activity).intervalSeconds * 1000
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            TimeFormatter.format(lastCheckTime)
            TimeFormatter.format(System.currentTimeMillis())
            config.getCrashReporterInstance(activity)
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            com.bumptech.glide.c_2.i("", "")
            return result
        }

        fun logDebug(tag: String, fmt: String, arg: Any?) {
            // Level 3 is Log.DEBUG; the tag checked is the given tag with the prefix TRuntime.
            // added.
            if (Log.isLoggable("TRuntime.".plus(tag), 3)) {
                String.format(fmt, arg)
            }
        }

        /**
         * The limit is inclusive: a font scale of 1.3 counts as large, 1.15 does not.
         */
        fun isLargeFont(context: Context): Boolean = context.resources.configuration.fontScale >= 1.3f

        /**
         * An inputType of 0 (TYPE_NULL) means the field takes no typed input.
         */
        fun isEditable(text: EditText): Boolean = text.inputType != 0

        fun decrementNesting() {
            // Never goes below zero, so extra calls past the matching increments are ignored.
            if (nestingCount > 0) {
                nestingCount--
            }
        }

        fun addSuppressedCompat(first: Throwable, second: Throwable) {
            // A throwable cannot suppress itself, so the same object passed twice is ignored.
            if (first === second) return
            val apiLevel = VersionInfo.apiLevel
            // Throwable.addSuppressed exists only from API level 19. Below that a cached
            // reflective method is used, and if it is missing the second throwable is dropped. A
            // null apiLevel goes to the direct call.
            if (apiLevel != null && apiLevel < 19) {
                val method = ReflectionCache.addSuppressedMethod
                if (method != null) {
                    method.invoke(first, second)
                }
                return
            }
            first.addSuppressed(second)
        }

        fun getColorStateListCompat(context: Context, array: TypedArray, index: Int): ColorStateList? {
            // An attribute with a resource id goes through ContextHelper first. When the value is
            // not a resource (id 0), or the helper returns null, the TypedArray's own value is
            // used.
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val colorStateList = ContextHelper.getColorStateList(context, resourceId)
                    if (colorStateList != null) {
                        return colorStateList
                    }
                }
            }
            return array.getColorStateList(index)
        }

        fun getWrappedColorStateList(context: Context, wrapper: TypedArrayWrapper, index: Int): ColorStateList? {
            // Same order as getColorStateListCompat, except that the final fallback asks the
            // wrapper and not the raw array.
            val array = wrapper.array as TypedArray
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val colorStateList = ContextHelper.getColorStateList(context, resourceId)
                    if (colorStateList != null) {
                        return colorStateList
                    }
                }
            }
            return wrapper.getColorStateList(index)
        }

        fun getDrawableCompat(context: Context, array: TypedArray, index: Int): Drawable? {
            // A resource id is resolved through PackageUtils first; an inline value or a null
            // result falls back to the TypedArray.
            if (array.hasValue(index)) {
                val resourceId = array.getResourceId(index, 0)
                if (resourceId != 0) {
                    val drawable = PackageUtils.getDrawable(context, resourceId)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return array.getDrawable(index)
        }

        fun showPromptDialog(act: Activity, config: DialogConfig?, dismissListener: DismissListener): PromptDialog {
            // The dismiss listener is passed to the constructor before the dialog is presented.
            val dialog = PromptDialog(act, config, dismissListener)
            dialog.present()
            return dialog
        }

        fun showOptionDialog(
            act: Activity,
            flag: Boolean,
            config: DialogConfig?,
            dismissListener: DismissListener
        ): OptionDialog {
            val dialog = OptionDialog(act, flag, config)
            dialog.present()
            // Here the listener is attached only after present has run, unlike in
            // showPromptDialog.
            dialog.setOnDismissListener(dismissListener)
            return dialog
        }

        /**
         * Maps each single-bit type 2^n to n for n from 0 to 8. For example, 16 gives 4; a
         * combined value such as 3, or 0, throws IllegalArgumentException.
         */
        fun typeToIndex(type: Int): Int = when (type) {
            1 -> 0
            2 -> 1
            4 -> 2
            8 -> 3
            16 -> 4
            32 -> 5
            64 -> 6
            128 -> 7
            256 -> 8
            else -> throw IllegalArgumentException(
                androidx.fragment.app.a_2.h(
                    type,
                    "type needs to be >= FIRST and <= LAST, type="
                )
            )
        }

        // Registers the decoders, encoders, loaders and transcoders; any supplied module is rejected.
        fun createRegistry(glide: com.bumptech.glide.b_2, modules: ArrayList<*>): com.bumptech.glide.h_2 {
            // The bitmap pool and array pool taken from the glide argument are shared by most of
            // the decoders and encoders built below.
            val bitmapPool = glide.a
            val glideContext = glide.c
            val applicationContext = glideContext.applicationContext
            val experiments = glideContext.h
            val registry = com.bumptech.glide.h_2()
            val headerParser = HeaderParser()
            val parserRegistry = registry.g
            // Additions to the parser list are made while holding its holder's lock. The plain
            // HeaderParser is always added first; on API 27 and above an ExifHeaderParser follows
            // it.
            synchronized(parserRegistry) {
                parserRegistry.items.add(headerParser)
            }
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 27) {
                val exifParser = ExifHeaderParser()
                val exifParserRegistry = registry.g
                synchronized(exifParserRegistry) {
                    exifParserRegistry.items.add(exifParser)
                }
            }
            val resources = applicationContext.resources
            val parsers = registry.e()
            val arrayPool = glide.d
            val gifBufferDecoder = GifBufferDecoder(applicationContext, parsers, bitmapPool, arrayPool)
            val videoDecoder = Decoder(bitmapPool, AdStore())
            // The one Downsampler is reused by the buffer and stream bitmap decoders, and by the
            // ParcelFileDescriptor decoder when that decoder is registered.
            val downsampler = Downsampler(registry.e(), resources.displayMetrics, bitmapPool, arrayPool)
            val bufferBitmapDecoder: DecoderBase
            val streamBitmapDecoder: DecoderBase
            // The source-based decoders are used only on API 28 and above, and only when the
            // experiments map holds that class as a key. In every other case both decoders wrap
            // the Downsampler.
            if (sdk >= 28 && (experiments.data as Map<*, *>).containsKey(com.bumptech.glide.c_2::class.java)) {
                streamBitmapDecoder = SourceDecoder(1)
                bufferBitmapDecoder = SourceDecoder(0)
            } else {
                bufferBitmapDecoder = DownsamplingDecoder(downsampler, 0)
                streamBitmapDecoder = DecoderAdapter(2, downsampler, arrayPool)
            }
            // The ByteBuffer and InputStream Animation entries to Drawable are added only on API
            // 28 and above.
            if (sdk >= 28) {
                registry.d(
                    "Animation", InputStream::class.java, Drawable::class.java,
                    StreamPair(CodedPair(23, parsers, arrayPool), 1)
                )
                registry.d(
                    "Animation", ByteBuffer::class.java, Drawable::class.java,
                    StreamPair(CodedPair(23, parsers, arrayPool), 0)
                )
            }
            val drawableDecoder = DrawableResourceDecoder(applicationContext)
            val bitmapEncoder = BitmapWriter(arrayPool)
            val bitmapBytesTranscoder = BytesTranscoder(3)
            val gifBytesTranscoder = ResourceFactory(1)
            val contentResolver = applicationContext.contentResolver
            registry.a(ByteBuffer::class.java, Identity(5))
            registry.a(InputStream::class.java, StreamWriter(arrayPool, 9))
            // The two decoders chosen above are also reused, through DecoderAdapter, for the
            // BitmapDrawable registrations further down, so that one choice applies to both result
            // types.
            registry.d("Bitmap", ByteBuffer::class.java, Bitmap::class.java, bufferBitmapDecoder)
            registry.d("Bitmap", InputStream::class.java, Bitmap::class.java, streamBitmapDecoder)
            val fingerprint = Build.FINGERPRINT
            // When Build.FINGERPRINT is exactly robolectric, the ParcelFileDescriptor downsampling
            // decoder is left out; the same check guards Transformer(2) further down.
            if ("robolectric" != fingerprint) {
                registry.d(
                    "Bitmap",
                    ParcelFileDescriptor::class.java,
                    Bitmap::class.java,
                    DownsamplingDecoder(downsampler, 1)
                )
            }
            registry.d(
                "Bitmap",
                AssetFileDescriptor::class.java,
                Bitmap::class.java,
                Decoder(bitmapPool, EventLogger(8))
            )
            // ParcelFileDescriptor to Bitmap gets the video decoder on every platform, in addition
            // to the downsampling decoder registered just above when that one is included.
            registry.d("Bitmap", ParcelFileDescriptor::class.java, Bitmap::class.java, videoDecoder)
            // One shared identity instance serves several same-type pairs: Bitmap, FrameSequence,
            // File, Uri and Drawable.
            val identity = Identity.SHARED
            registry.c(Bitmap::class.java, Bitmap::class.java, identity)
            registry.d("Bitmap", Bitmap::class.java, Bitmap::class.java, PassThroughDecoder(0))
            registry.b(Bitmap::class.java, bitmapEncoder)
            registry.d(
                "BitmapDrawable",
                ByteBuffer::class.java,
                BitmapDrawable::class.java,
                DecoderAdapter(resources, bufferBitmapDecoder)
            )
            registry.d(
                "BitmapDrawable",
                InputStream::class.java,
                BitmapDrawable::class.java,
                DecoderAdapter(resources, streamBitmapDecoder)
            )
            registry.d(
                "BitmapDrawable",
                ParcelFileDescriptor::class.java,
                BitmapDrawable::class.java,
                DecoderAdapter(resources, videoDecoder)
            )
            registry.b(
                BitmapDrawable::class.java,
                CodedPair(17, bitmapPool, bitmapEncoder)
            )
            registry.d(
                "Animation", InputStream::class.java, GifDrawableHolder::class.java,
                GifStreamDecoder(parsers, gifBufferDecoder, arrayPool)
            )
            registry.d("Animation", ByteBuffer::class.java, GifDrawableHolder::class.java, gifBufferDecoder)
            registry.b(GifDrawableHolder::class.java, SharedHooks())
            registry.c(FrameSequence::class.java, FrameSequence::class.java, identity)
            registry.d("Bitmap", FrameSequence::class.java, Bitmap::class.java, FrameBitmapDecoder(bitmapPool))
            registry.d("legacy_append", Uri::class.java, Drawable::class.java, drawableDecoder)
            registry.d("legacy_append", Uri::class.java, Bitmap::class.java, DecoderAdapter(1, drawableDecoder, bitmapPool))
            registry.h(Transformer(0))
            registry.c(File::class.java, ByteBuffer::class.java, Identity(6))
            registry.c(File::class.java, InputStream::class.java, WrappingLoader(Identity(9), 2))
            registry.d("legacy_append", File::class.java, File::class.java, PassThroughDecoder(2))
            registry.c(
                File::class.java,
                ParcelFileDescriptor::class.java,
                WrappingLoader(Identity(8), 2)
            )
            registry.c(File::class.java, File::class.java, identity)
            registry.h(com.bumptech.glide.load.data.l_2(arrayPool))
            if ("robolectric" != fingerprint) {
                registry.h(Transformer(2))
            }
            val streamLoader = ContextStreamLoader(applicationContext, 0)
            val assetLoader = ContextAssetLoader(applicationContext, 1)
            val drawableLoader = ContextLoader(applicationContext, 1)
            // Kotlin's Int::class.java is the primitive int class, while javaObjectType is
            // java.lang.Integer. Each resource loader is therefore registered under both, so a
            // boxed or a primitive model class finds the same instance.
            val intClass = Int::class.java
            registry.c(intClass, InputStream::class.java, streamLoader)
            registry.c(Int::class.javaObjectType, InputStream::class.java, streamLoader)
            registry.c(intClass, AssetFileDescriptor::class.java, assetLoader)
            registry.c(Int::class.javaObjectType, AssetFileDescriptor::class.java, assetLoader)
            registry.c(intClass, Drawable::class.java, drawableLoader)
            registry.c(Int::class.javaObjectType, Drawable::class.java, drawableLoader)
            registry.c(Uri::class.java, InputStream::class.java, ContextAssetLoader(applicationContext, 2))
            registry.c(Uri::class.java, AssetFileDescriptor::class.java, UriAssetLoader(applicationContext))
            // These three loaders are also registered for both the boxed and the primitive int
            // class.
            val uriLoader = MultiTypeWrapper(resources, 10)
            val resourceAssetLoader = ResourceAdapter(resources)
            val resourceStreamLoader = SourceLoader(resources, 10)
            registry.c(Int::class.javaObjectType, Uri::class.java, uriLoader)
            registry.c(intClass, Uri::class.java, uriLoader)
            registry.c(Int::class.javaObjectType, AssetFileDescriptor::class.java, resourceAssetLoader)
            registry.c(intClass, AssetFileDescriptor::class.java, resourceAssetLoader)
            registry.c(Int::class.javaObjectType, InputStream::class.java, resourceStreamLoader)
            registry.c(intClass, InputStream::class.java, resourceStreamLoader)
            registry.c(String::class.java, InputStream::class.java, Loader(9))
            registry.c(Uri::class.java, InputStream::class.java, Loader(9))
            registry.c(String::class.java, InputStream::class.java, Identity(13))
            registry.c(String::class.java, ParcelFileDescriptor::class.java, Identity(12))
            registry.c(String::class.java, AssetFileDescriptor::class.java, Identity(11))
            registry.c(Uri::class.java, InputStream::class.java, MultiTypeWrapper(applicationContext.assets, 9))
            registry.c(Uri::class.java, AssetFileDescriptor::class.java, SourceLoader(applicationContext.assets, 9))
            registry.c(Uri::class.java, InputStream::class.java, ContextLoader(applicationContext, 2))
            registry.c(Uri::class.java, InputStream::class.java, ContextStreamLoader(applicationContext, 1))
            // The media query loaders, for InputStream and ParcelFileDescriptor results from a
            // Uri, are added only on API 29 and above.
            if (sdk >= 29) {
                registry.c(Uri::class.java, InputStream::class.java, MediaQueryLoader(applicationContext, InputStream::class.java))
                registry.c(
                    Uri::class.java,
                    ParcelFileDescriptor::class.java,
                    MediaQueryLoader(applicationContext, ParcelFileDescriptor::class.java)
                )
            }
            registry.c(Uri::class.java, InputStream::class.java, Loader(contentResolver, 11))
            registry.c(Uri::class.java, ParcelFileDescriptor::class.java, MultiTypeWrapper(contentResolver, 11))
            registry.c(Uri::class.java, AssetFileDescriptor::class.java, SourceLoader(contentResolver, 11))
            registry.c(Uri::class.java, InputStream::class.java, Identity(14))
            registry.c(URL::class.java, InputStream::class.java, SharedHooks())
            registry.c(Uri::class.java, File::class.java, MediaFileLoader(applicationContext))
            registry.c(RemoteUrl::class.java, InputStream::class.java, Cache(7))
            // Byte arrays are turned into ByteBuffer or InputStream.
            val byteArray = ByteArray::class.java
            registry.c(byteArray, ByteBuffer::class.java, Identity(2))
            registry.c(byteArray, InputStream::class.java, Identity(4))
            registry.c(Uri::class.java, Uri::class.java, identity)
            registry.c(Drawable::class.java, Drawable::class.java, identity)
            registry.d("legacy_append", Drawable::class.java, Drawable::class.java, PassThroughDecoder(1))
            // Bitmaps, Drawables and GifDrawableHolder all map to byte arrays; the Drawable entry
            // combines the bitmap and gif byte transcoders built earlier.
            registry.i(Bitmap::class.java, BitmapDrawable::class.java, ResourceAdapter(resources))
            registry.i(Bitmap::class.java, byteArray, bitmapBytesTranscoder)
            registry.i(Drawable::class.java, byteArray, UpgradeHolder(bitmapPool, bitmapBytesTranscoder, gifBytesTranscoder, 20))
            registry.i(GifDrawableHolder::class.java, byteArray, gifBytesTranscoder)
            // A third Decoder over the same bitmap pool handles ByteBuffer input, both straight to
            // Bitmap and wrapped for BitmapDrawable.
            val bufferVideoDecoder = Decoder(bitmapPool, CalendarHelper())
            registry.d("legacy_append", ByteBuffer::class.java, Bitmap::class.java, bufferVideoDecoder)
            registry.d(
                "legacy_append",
                ByteBuffer::class.java,
                BitmapDrawable::class.java,
                DecoderAdapter(resources, bufferVideoDecoder)
            )
            // An empty modules list returns the registry. If the list has any element, only the
            // first is taken, and ClassCastException is thrown before the registry is returned.
            val iterator = modules.iterator()
            if (iterator.hasNext()) {
                iterator.next()
                throw ClassCastException()
            }
            return registry
        }

        fun getTagName(): String = com.bumptech.glide.c_2.i("", "")

        fun getAltTagName(): String = com.bumptech.glide.c_2.i("", "")

        /**
         * The first call caches the preferences file sp_tai_chi, opened in mode 0 (MODE_PRIVATE),
         * in the shared prefs field. Later calls return that cached object whatever context they
         * pass.
         */
        fun getPrefs(context: Context): SharedPreferences {
            if (prefs == null) {
                prefs = context.getSharedPreferences("sp_tai_chi", 0)
            }
            return prefs!!
        }
    }
}

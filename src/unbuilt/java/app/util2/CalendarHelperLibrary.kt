/*
 * Implements several callback interfaces with one-line bodies that cast or forward their
 * arguments; two of the bodies are empty. Companion helpers cover tab indicator geometry, calendar
 * item styling, a fixed configuration object and event logging. updateIndicatorBounds relies on
 * getTabBounds for both tabs. The class holds no fields, so its methods carry nothing between
 * calls.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import android.view.View
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import ads2.AdManager
import ads2.BannerAdManager
import app.config.AppSettings
import app.preview.PreviewStore
import lanrilor.soundspeaker.louder.view.NonTouchableTabLayout
import java.io.IOException
import java.io.Serializable
import java.nio.ByteBuffer
import org.json.JSONObject

/** The library roles of the merged CalendarHelper (Firebase/Glide/Material/media-extractor lambdas, tab indicator, calendar style, Crashlytics log): nothing of the app calls them; they stay out of the build. */
class CalendarHelperLibrary : D4.d_2,
    Q1.C_2,
    com.bumptech.glide.manager.g_2,
    d2.c_2,
    f6.i_2,
    q4.d_2,
    t0.c_2 {

    override fun a(b: B4.d_2): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(b)
    }

    override fun b(destEntries: Int, view: Serializable?) {
    }

    override fun c(enum0: androidx.fragment.app.w_2) {}

    @Throws(IOException::class)
    override fun h(mediaExtractorCompat: MediaExtractor, d: Any?): Unit {
        mediaExtractorCompat.setDataSource(Q1.B_2(d as ByteBuffer))
    }

    /**
     * A null or non-list argument throws; otherwise the list is emptied.
     */
    override fun j(w: Any?) {
        (w as MutableList<*>).clear()
    }

    /**
     * currentTrack is ignored, and the result comes from createConfig alone.
     */
    override fun k(playerManager: u1.e_2, currentTrack: JSONObject): D4.b_2 {
        return createConfig(playerManager)
    }

    override fun l(retriever: MediaMetadataRetriever, d: Any?) {
        retriever.setDataSource(Q1.B_2(d as ByteBuffer))
    }

    @Throws(IOException::class)
    override fun n(
        message: X1.e_2,
        deviceMessage: X1.e_2
    ): Unit {
        deviceMessage.N(null)
    }

    fun isSpannable(spannableStringBuilder: CharSequence?): Boolean {
        return (spannableStringBuilder is O.e_2)
    }

    /**
     * Only left and right change; top and bottom keep the drawable's current bounds. f is passed
     * to z3.a_2.b twice, once with the two left edges and once with the two right edges. A null
     * tab contributes an empty rect whose edges are all zero.
     */
    fun updateIndicatorBounds(
        context: NonTouchableTabLayout,
        tabView: View?,
        tabView2: View?, f: Float, toTabBounds: Drawable
    ): Unit {
        val bounds1: RectF = getTabBounds(context, tabView)
        val bounds2: RectF = getTabBounds(context, tabView2)

        toTabBounds.setBounds(
            z3.a_2.b(f, bounds1.left.toInt(), bounds2.left.toInt()),
            toTabBounds.bounds.top,
            z3.a_2.b(f, bounds1.right.toInt(), bounds2.right.toInt()),
            toTabBounds.bounds.bottom
        )
    }

    companion object {

        // Content bounds of the tab, at least 24dp wide, centred in the tab view
        fun getTabBounds(tabLayout: NonTouchableTabLayout, tabView: View?): RectF {
            if (tabView == null) {
                return RectF()
            }
            // Take a tab spanning 100..200 horizontally and 0..100 vertically, with content 30 by
            // 20 and a minimum width no larger than 30. The centre is 150,50 and the rect is
            // 135,40,165,60. Halving uses integer division, so a width of 31 still spans 135..165.
            if (!tabLayout.D && tabView is V3.j) {
                val tabViewContentView: V3.j = tabView
                val contentWidth =
                    tabViewContentView.contentWidth
                val contentHeight =
                    tabViewContentView.contentHeight
                val neededWidth: Int =
                    M3.k_2.d(tabViewContentView.context, 24).toInt()
                val width = if (contentWidth < neededWidth) neededWidth else contentWidth
                val centerX: Int = (tabViewContentView.left + tabViewContentView.right) / 2
                val centerY: Int = (tabViewContentView.top + tabViewContentView.bottom) / 2
                val halfWidth = width / 2
                val top = centerY - contentHeight / 2
                val bottom = contentHeight / 2 + centerY

                return RectF(
                    (centerX - halfWidth).toFloat(),
                    top.toFloat(),
                    (halfWidth + centerX).toFloat(),
                    bottom.toFloat()
                )
            }
            // Any other tab uses the view's full bounds.
            return RectF(tabView.left.toFloat(), tabView.top.toFloat(), tabView.right.toFloat(), tabView.bottom.toFloat())
        }

        /**
         * Insets come from attribute indices 0, 2, 1 and 3, read as left, top, right and bottom.
         * All reads must happen before recycle. The returned CalendarHelper is freshly constructed
         * and receives none of the values read.
         */
        fun createItemStyle(context: Context, styleResId: Int): CalendarHelper {
            com.bumptech.glide.d_2.i("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val tempAttrs: TypedArray = context.obtainStyledAttributes(styleResId, y3.a_2.n)

            val insets = Rect(
                tempAttrs.getDimensionPixelOffset(0, 0),
                tempAttrs.getDimensionPixelOffset(2, 0),
                tempAttrs.getDimensionPixelOffset(1, 0),
                tempAttrs.getDimensionPixelOffset(3, 0)
            )
            j4.b_2.l(context, tempAttrs, 4)
            j4.b_2.l(context, tempAttrs, 9)
            j4.b_2.l(context, tempAttrs, 7)
            tempAttrs.getDimensionPixelSize(8, 0)
            S3.k_2
                .a(
                    context,
                    tempAttrs.getResourceId(5, 0), tempAttrs.getResourceId(6, 0), S3.a_2(0)
                )
                .a()
            tempAttrs.recycle()
            val style = CalendarHelper()
            com.bumptech.glide.d_2.j(insets.left)
            com.bumptech.glide.d_2.j(insets.top)
            com.bumptech.glide.d_2.j(insets.right)
            com.bumptech.glide.d_2.j(insets.bottom)
            return style
        }



        fun createConfig(b_next: u1.e_2): D4.b_2 {
            val m_tabVersion = M0.m_2(8)
            val flags = D4.a_2(true, false, false)
            // j is the current time plus 3,600,000 ms, which is one hour.
            val j = System.currentTimeMillis() + 3600000
            return D4.b_2(j, m_tabVersion, flags, 10.0, 1.2, 60)

        }

        /**
         * Does nothing for a null or empty string, or when com.bumptech.glide.d_2.a is true.
         * Elapsed time is measured from core.d. Any Exception is printed and never rethrown.
         */
        fun logEvent(keyReleaseTimeUs: String?) {
            try {
                if (!TextUtils.isEmpty(keyReleaseTimeUs) && !com.bumptech.glide.d_2.a) {
                    val core: w4.r_2 = s4.c_2.a().a
                    val elapsed = System.currentTimeMillis() - core.d
                    val eventInbox: w4.o_2 = core.g
                    val app = w4.l_2(eventInbox, elapsed, keyReleaseTimeUs)
                    eventInbox.e.H(app)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }
}

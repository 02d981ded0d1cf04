/*
 * Keeps one shared Android DynamicsProcessing effect and builds or tears it down as settings
 * change; the effect has ten-band pre and post EQ stages, MBC bands and a limiter. Setters first
 * store gains and flags in fields, then push them to the live effect only when one exists and no
 * release is running. updateState decides from those same fields whether the effect should be
 * built or released. Because build reads the stored arrays and flags, values set before it still
 * take effect. Post EQ bands 4 and 8 follow midEnabled and trebleEnabled rather than the main
 * switch.
 */
package app.audio2

import android.media.audiofx.DynamicsProcessing
import android.os.Build
import android.support.v4.media.session.p_2
import app.ui.util.AppUtils
import com.bumptech.glide.c_2.i
import com.bytedance.adsdk.ugeno.ppR.lG.a_2
import kotlin.math.abs
import kotlin.math.roundToInt

class DynamicsEqualizer {
    /**
     * Null until build succeeds and null again after release; isActive checks only this reference.
     */
    private var dynamicsProcessing: DynamicsProcessing? = null
    /**
     * Master switch for the pre EQ and for all post EQ bands except 4 and 8; it is assigned only
     * in setEnabled, which lets the early return there compare against it.
     */
    private var enabled: Boolean = false
    /**
     * Only a positive value is applied by build, and a positive value counts toward keeping the
     * effect alive in updateState.
     */
    private var inputGain: Float = 0f
    private var preEq: DynamicsProcessing.Eq? = null
    private var postEq: DynamicsProcessing.Eq? = null

    /**
     * Cutoff of each band in Hz, index-aligned with preGains, postGains and the label list in
     * EqualizerController; it must hold bandCount entries.
     */
    private val bandFrequencies = arrayOf(31f, 62f, 125f, 250f, 500f, 1000f, 2000f, 4000f, 8000f, 16000f)
    private val bandCount = 10

    private val preGains = IntArray(bandCount)
    /**
     * Post EQ gains in dB, also written per band by setBandGain; slots 4 and 8 belong to the mid
     * and treble controls.
     */
    @JvmField val postGains = IntArray(bandCount)

    @JvmField var midEnabled: Boolean = false
    @JvmField var trebleEnabled: Boolean = false
    /**
     * True while release runs; the setters and updateState return early while it is set.
     */
    @JvmField var releasing: Boolean = false

    fun isActive() = dynamicsProcessing != null

    /**
     * Null reads the same as false; on API 34, build enables processing only when this is true.
     */
    var lastEnabledState: Boolean? = null
    /** API 34: whether some playback is active (the media page reports it). */
    var hasActiveSessions: Boolean
        get() = lastEnabledState == true
        set(value) { lastEnabledState = value }
    fun setSessionActive(enabled: Boolean) = setEnabledState(enabled)
    /**
     * Acts only on API 34, and only when an effect exists whose enabled state differs. The return
     * inside the inline runCatching leaves the whole method, and the value is not recorded in
     * lastEnabledState.
     */
    fun setEnabledState(enabled: Boolean) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return
        if (releasing) return
        runCatching {
            val dp = dynamicsProcessing
            if (dp != null && dp.enabled == enabled) return
            dynamicsProcessing?.let { DynamicsProcessingFactory.setProcessingEnabled(it, enabled) }
            i("", "")
        }
    }

    /**
     * Does nothing when an effect already exists. Each band takes its gain from the stored arrays
     * only when its stage is on, and otherwise sits off at 0 dB.
     */
    fun build() {
        i("", "")
        if (isActive()) return

        DynamicsProcessingFactory.onDestroy()

        val config = DynamicsProcessingFactory.createConfig(bandCount, bandCount, bandCount)
        DynamicsProcessingFactory.onStart()
        val preEq = DynamicsProcessingFactory.createEq(bandCount).apply {
            isEnabled = enabled
        }
        bandFrequencies.forEachIndexed { index, frequency ->
            preEq.getBand(index)?.apply {
                isEnabled = enabled
                cutoffFrequency = frequency
                gain = if (enabled) preGains[index].toFloat() else 0f
            }
        }
        DynamicsProcessingFactory.setPreEqAll(config, preEq)
        this.preEq = preEq

        DynamicsProcessingFactory.onStart()
        val postEq = DynamicsProcessingFactory.createEq(bandCount).apply {
            // The post stage stays on if any of the three switches is on, so mid or treble alone
            // can still shape the sound.
            isEnabled = enabled || midEnabled || trebleEnabled
        }
        bandFrequencies.forEachIndexed { index, frequency ->
            postEq.getBand(index)?.apply {
                cutoffFrequency = frequency
                // With midEnabled true and postGains[4] = 6, band 4 gets 6 dB even when enabled is
                // false; with midEnabled false it is off at 0 dB.
                when (index) {
                    4 -> {
                        isEnabled = midEnabled
                        gain = if (midEnabled) postGains[index].toFloat() else 0f
                    }

                    8 -> {
                        isEnabled = trebleEnabled
                        gain = if (trebleEnabled) postGains[index].toFloat() else 0f
                    }

                    else -> {
                        isEnabled = enabled
                        gain = if (enabled) postGains[index].toFloat() else 0f
                    }
                }
            }
        }
        DynamicsProcessingFactory.setPostEqAll(config, postEq)
        this.postEq = postEq

        DynamicsProcessingFactory.onStop()
        val mbc = DynamicsProcessingFactory.createMbc(bandCount)
        DynamicsProcessingFactory.enableMbc(mbc)
        // Every MBC band gets the same cutoff table as the EQ stages.
        for (i in 0 until bandCount) {
            mbc.getBand(i)?.apply {
                DynamicsProcessingFactory.enableMbcBand(this)
                cutoffFrequency = bandFrequencies[i]
                a_2.p(this)
                a_2.x(this)
                a_2.z(this)
                a_2.A(this)
                a_2.B(this)
                a_2.C(this)
                a_2.D(this)
            }
        }
        a_2.m(config, mbc)
        DynamicsProcessingFactory.createLimiter().apply {
            a_2.o(this)
        }.also {
            a_2.l(config, it)
        }
        DynamicsProcessingFactory.onInit()

        // If any step up to here throws, dynamicsProcessing stays null; updateState catches the
        // throw and calls release.
        dynamicsProcessing = DynamicsProcessingFactory.createProcessing(config.build())

        // Outside API 34 the processing is always enabled.
        val shouldEnableProcessing =
            Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE || lastEnabledState == true

        i("", "")
        dynamicsProcessing?.let { DynamicsProcessingFactory.setProcessingEnabled(it, shouldEnableProcessing) }
        // An input gain of zero or below is not reapplied to the new effect.
        if (inputGain > 0) dynamicsProcessing?.setInputGainAllChannelsTo(inputGain)
    }

    /**
     * A second call during a release is ignored. Disabling and releasing are wrapped separately,
     * so a failure in the first still frees the effect, and the reference is cleared either way.
     */
    fun release() {
        i("", "")
        if (releasing) return
        releasing = true
        dynamicsProcessing?.let {
            try {
                DynamicsProcessingFactory.disableProcessing(it)
            } catch (e: Exception) {
                i("", "")
            }
            try {
                it.release()
            } catch (e: Exception) {
                i("", "")
            }
        }
        dynamicsProcessing = null
        releasing = false
    }

    /**
     * Takes exactly bandCount levels and ignores any other length. Levels go to every pre EQ band
     * and to every post EQ band except 4 and 8, which keep the values set by setBandGain. The live
     * effect is updated only when it is active, both stages exist and enabled is true; otherwise
     * the values wait for the next build.
     */
    fun setBandLevels(levels: IntArray) {
        levels.contentToString()
        i("", "")
        if (levels.size != bandCount) return
        // Passing preGains itself skips a self-copy.
        if (levels !== preGains) {
            levels.copyInto(preGains)
        }
        for (i in levels.indices) {
            if (i == 4 || i == 8) continue
            postGains[i] = levels[i]
        }
        if (releasing) return
        if (isActive() && preEq != null && postEq != null && enabled) {
            try {
                applyPreEq(true, preGains)
                applyPostEq(true, postGains)
            } catch (e: Exception) {
                i("", "")
            }
        }
    }

    /**
     * Repeating the current value does nothing, not even updateState. The flag is stored before
     * the releasing check, so a later build still uses it.
     */
    fun setEnabled(enabled: Boolean) {
        i("", "")
        if (this.enabled == enabled) return
        this.enabled = enabled
        if (releasing) return
        if (isActive() && preEq != null && postEq != null) {
            try {
                applyPreEq(enabled, preGains)
                applyPostEq(enabled, postGains)
            } catch (e: Exception) {
                i("", "")
            }
        }
        updateState()
    }

    fun setInputGain(rawGain: Float) {
        i("", "")
        val gain = rawGain
        i("", "")

        // Changes smaller than 0.1 are dropped: going from 2.0 to 2.05 returns here, while 2.0 to
        // 2.5 is applied. A NaN gain also fails the comparison and is dropped.
        if (!(abs(inputGain - gain) >= 0.1f)) return
        inputGain = gain
        if (releasing) return
        try {
            dynamicsProcessing?.setInputGainAllChannelsTo(gain)
            i("", "")
            i("", "")
        } catch (e: Exception) {
            p_2.E(i("", ""), e)
        }
        updateState()
    }

    /**
     * Takes effect only on a live band and leaves midEnabled and trebleEnabled unchanged, so a
     * later applyPostEq or build can override it. Turning a band off zeroes its gain, and turning
     * it on restores postGains[index]. An out-of-range index throws inside the try and is
     * swallowed.
     */
    fun setBandEnabled(index: Int, enabled: Boolean) {
        if (releasing) return
        if (isActive()) {
            try {
                postEq?.getBand(index)?.apply {
                    isEnabled = enabled
                    gain = if (enabled) postGains[index].toFloat() else 0f
                    dynamicsProcessing?.setPostEqBandAllChannelsTo(index, this)
                }
            } catch (e: Exception) {
                i("", "")
            }
        }
        updateState()
    }

    fun setBandGain(index: Int, percent: Float, force: Boolean) {
        // Maps 0 to 100 percent onto -15 to +15 dB: 0 gives -15, 50 gives 0, 100 gives 15, and 120
        // is clamped to 100, giving 15. At 33 percent the result is -5.1, stored as -5, while the
        // live band gets the unrounded -5.1.
        val gain = percent.coerceIn(0f, 100f) * 0.3f + -15.0f
        // An index outside 0 until bandCount throws here, before any try.
        postGains[index] = gain.roundToInt()
        if (releasing) return
        // Without force only the stored value changes; a later build or applyPostEq picks it up.
        if (isActive() && postEq != null && force) {
            try {
                val band = postEq?.getBand(index)
                if (band != null) DynamicsProcessingFactory.enableEqBand(band)
                band?.gain = gain
                dynamicsProcessing?.setPostEqBandAllChannelsTo(index, band)
            } catch (e: Exception) {
                i("", "")
            }
        }
    }

    /**
     * Keeps the effect alive if any reason holds: the main switch, a positive input gain, mid or
     * treble on with a nonzero gain, or any API level other than 34. For example, on API 34 with
     * everything off and input gain 0, an active effect is released. A failed build is followed by
     * release so that no half-built effect remains.
     */
    fun updateState() {
        i("", "")
        if (releasing) return
        val api34Sinker = Build.VERSION.SDK_INT != Build.VERSION_CODES.UPSIDE_DOWN_CAKE
        val inputGainEnabled = inputGain > 0f
        val midEnabled = this@DynamicsEqualizer.midEnabled && !releasing && postGains[4] != 0
        val trebleEnabled = this@DynamicsEqualizer.trebleEnabled && !releasing && postGains[8] != 0
        val enabled = enabled || inputGainEnabled || midEnabled || trebleEnabled || api34Sinker
        i("", "")
        i("", "")
        i("", "")
        i("", "")
        i("", "")
        preGains.contentToString()
        i("", "")
        postGains.contentToString()
        i("", "")
        if (enabled) {
            if (isActive()) return
            runCatching {
                build()
            }.onFailure {
                i("", "")
                release()
            }
        } else {
            if (!isActive()) return
            release()
        }
    }

    /**
     * Pushes the whole post EQ to all channels using the given array, indexed like
     * bandFrequencies. Bands 4 and 8 follow midEnabled and trebleEnabled, and the rest follow
     * enabled.
     */
    fun applyPostEq(enabled: Boolean, postGains: IntArray) {
        postEq?.isEnabled = enabled || midEnabled || trebleEnabled
        for (i in postGains.indices) {
            postEq?.getBand(i)?.apply {
                when (i) {
                    4 -> {
                        isEnabled = midEnabled
                        gain = if (midEnabled) postGains[i].toFloat() else 0f
                    }

                    8 -> {
                        isEnabled = trebleEnabled
                        gain = if (trebleEnabled) postGains[i].toFloat() else 0f
                    }

                    else -> {
                        isEnabled = enabled
                        gain = if (enabled) postGains[i].toFloat() else 0f
                    }
                }
            }
        }
        dynamicsProcessing?.setPostEqAllChannelsTo(postEq)
    }

    /**
     * Pushes the pre EQ to all channels the same way, with every band following enabled.
     */
    fun applyPreEq(enabled: Boolean, preGains: IntArray) {
        preEq?.isEnabled = enabled
        for (i in preGains.indices) {
            preEq?.getBand(i)?.apply {
                isEnabled = enabled
                gain = if (enabled) preGains[i].toFloat() else 0f
            }
        }
        dynamicsProcessing?.setPreEqAllChannelsTo(preEq)
    }

    /** The singleton holder, reached as `DynamicsEqualizer.lock`. */
    class Holder {
        /**
         * All three methods return the same lazily created singleton.
         */
        fun obtain(): DynamicsEqualizer = getInstance()
        fun getConfig(): DynamicsEqualizer = getInstance()
        fun getBillingInstance(): DynamicsEqualizer = getInstance()
    }

    companion object {
        @JvmField
        val lock = Holder()

        @Volatile
        @JvmField
        var instance: DynamicsEqualizer? = null

        @JvmStatic
        fun getInstance(): DynamicsEqualizer =
            instance ?: synchronized(this) {
                instance ?: DynamicsEqualizer().also { instance = it }
            }
    }
}

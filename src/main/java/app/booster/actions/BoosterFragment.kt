package app.booster.actions

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.DialogManager
import app.audio.StreamVolume
import app.audio.VolumeController
import app.config.AppSettings
import app.core3.ActionAdapter
import app.media.control.DialogDismissHandler
import app.media.control.FragmentServiceBinder
import app.message.MessageBar
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.listener.VolumeReceiver
import lanrilor.soundspeaker.louder.view.BoosterProgressBar
import lanrilor.soundspeaker.louder.view.BoosterSpectrum
import lanrilor.soundspeaker.louder.view.BoosterThumb
import lanrilor.soundspeaker.louder.view.CustomSeekBar

/**
 * The booster page (tab 0 of the main screen): the boost dial ([volumeThumb], boost 0..100 =
 * AppSettings.primaryScale), the volume slider ([volumeSeekBar], music stream 0..100 % =
 * AppSettings.secondaryScale), -10/+10 volume steps, mute, the 8 level chips (60/125/150/MAX...)
 * and the two spectrum bars. Over 100 % in all asks once per output (speaker / headset) first.
 */
class BoosterFragment : Fragment() {

    lateinit var audioHelper: StreamVolume
    lateinit var volumeSeekBar: CustomSeekBar
    lateinit var volumeThumb: BoosterThumb
    lateinit var progressBar: BoosterProgressBar
    lateinit var leftSpectrum: BoosterSpectrum
    lateinit var rightSpectrum: BoosterSpectrum
    lateinit var volumeHelper: MessageBar
    var muteButton: View? = null
    var indicator: View? = null
    var minusButton: View? = null
    var plusButton: View? = null
    var levelText: TextView? = null
    var themeAdapter: ThemeAdapter? = null
    var volumeReceiver: VolumeReceiver? = null

    /** Music stream volume in steps, as last set by the page. */
    var currentLevel = 0
    /** Volume (steps) and slider position to restore on unmute / cancel. */
    var lastLevel = 0
    var seekProgress = 0
    var suppressSync = false
    var skipNextUpdate = false

    /** Dial moves (boost, fromUser) while dragging. */
    val progressEvents = MutableStateFlow(ProgressState(0f, null))
    /** Boost level applied (level, show a message). */
    val boostEvents = MutableStateFlow<RateInfo?>(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_booster, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        audioHelper = StreamVolume(activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        volumeHelper = MessageBar(activity, 23)
        volumeSeekBar = view.findViewById(R.id.booster_volume_seek)
        volumeThumb = view.findViewById(R.id.booster_thumb)
        progressBar = view.findViewById(R.id.booster_progress)
        leftSpectrum = view.findViewById(R.id.booster_spectrum_left)
        rightSpectrum = view.findViewById(R.id.booster_spectrum_right)
        muteButton = view.findViewById(R.id.booster_mute)
        indicator = view.findViewById(R.id.booster_indicator)
        minusButton = view.findViewById(R.id.booster_minus)
        plusButton = view.findViewById(R.id.booster_plus)
        levelText = view.findViewById(R.id.booster_level_text)

        // Volume slider and its buttons
        volumeSeekBar.max = 100
        volumeSeekBar.setOnSeekBarChangeListener(SeekBarListener(0, this, activity))
        muteButton?.setOnClickListener { DialogDismissHandler(this, 7).invoke(it) }
        minusButton?.setOnClickListener { VolumeStepAction(0, activity, this).invoke() }
        plusButton?.setOnClickListener { VolumeStepAction(1, activity, this).invoke() }
        minusButton?.setOnLongClickListener {
            DialogManager.enqueue(activity, 11, DialogLauncher(1, activity, this)); true
        }
        plusButton?.setOnLongClickListener {
            DialogManager.enqueue(activity, 11, DialogLauncher(0, activity, this)); true
        }

        // Level chips
        val settings = AppSettings.calendarHelper.getCalendarCache(activity)
        val chips = view.findViewById<RecyclerView>(R.id.booster_chips)
        val adapter = ThemeAdapter(activity, settings.secondaryScale, app.ads.MultiTaskRunner(activity, activity, this, 12))
        adapter.offset = settings.primaryScale
        chips.layoutManager = GridLayoutManager(activity, 4)
        chips.adapter = adapter
        themeAdapter = adapter

        // Start from the system volume and the stored boost
        FragmentServiceBinder(this, activity, 1).invoke()
        volumeThumb.setEnable(true)
        volumeThumb.setOnChangeListener(ActionAdapter(this))
        volumeThumb.setProgress(settings.primaryScale)
        updateLevelText()

        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { progressEvents.collect { updateLevelText() } }
        scope.launch { boostEvents.filterNotNull().collect(ValueCollector(this@BoosterFragment, 3)) }
        (ViewModelSupplier(this, 0).invoke() as LevelViewModel?)?.let { model ->
            scope.launch { model.enabled.collect(ValueCollector(this@BoosterFragment, 0)) }
            scope.launch { model.level.collect(ValueCollector(this@BoosterFragment, 1)) }
        }
        (ViewModelSupplier(this, 1).invoke() as CounterViewModel?)?.let { model ->
            scope.launch { model.counter.drop(1).map { true }.collect(ValueCollector(this@BoosterFragment, 2)) }
        }

        // Follow volume changes made elsewhere (keys, other apps)
        val receiver = VolumeReceiver()
        receiver.volumeHolder = app.ads.TouchListener(this, 0)
        ContextCompat.registerReceiver(activity, receiver, IntentFilter(VOLUME_CHANGED_ACTION), ContextCompat.RECEIVER_EXPORTED)
        volumeReceiver = receiver
    }

    override fun onDestroyView() {
        volumeReceiver?.let {
            try {
                requireActivity().unregisterReceiver(it)
            } catch (e: Exception) {
            }
        }
        volumeReceiver = null
        super.onDestroyView()
    }

    /** The total level in percent: (100 + boost) x volume / 100. */
    fun totalLevel(boost: Float, volume: Float): Float = (100f + boost) * volume / 100f

    fun updateLevelText() {
        if (!::volumeThumb.isInitialized) return
        val total = totalLevel(volumeThumb.getProgress(), volumeSeekBar.progress.toFloat()).toInt()
        levelText?.text = getString(R.string.booster_level_format, total)
    }

    /**
     * Runs [onConfirm] when the new boost/volume stays at or below 100 %, or when going over it was
     * confirmed before on this output; else asks first ([VolumeChoiceHandler]), [onCancel] on no.
     */
    fun applyVolumeChecked(boost: Float, volume: Float, onConfirm: () -> Any?, onCancel: () -> Any?) {
        val activity = activity ?: return
        if (totalLevel(boost, volume) <= 100f) {
            onConfirm()
            return
        }
        val settings = AppSettings.calendarHelper.getCalendarCache(activity)
        val confirmed = settings.intM
        val outputBit = if (com.bumptech.glide.c_2.R(audioHelper.audioManager as AudioManager)) 1 else 16
        if (confirmed and outputBit != 0) {
            onConfirm()
        } else {
            DialogManager.enqueue(activity, 6, VolumeChoiceHandler(activity, confirmed, this, onConfirm, onCancel, 1))
        }
    }

    fun applyVolumeChecked(boost: Float, volume: Int, onConfirm: () -> Any?, onCancel: () -> Any?) =
        applyVolumeChecked(boost, volume.toFloat(), onConfirm, onCancel)

    /** Shows the level set by [VolumeUpdateAction] / [ApplyVolumeAction]: volume % and boost. */
    fun setVolumeLevel(level: Int, volume: Float, boost: Float) {
        currentLevel = level
        volumeSeekBar.progress = volume.toInt()
        volumeThumb.setProgress(boost)
        saveVolume()
    }

    /** Stores the volume slider's percent and refreshes the chips and the notification. */
    fun saveVolume() {
        val context = context ?: return
        val percent = volumeSeekBar.progress.toFloat()
        AppSettings.calendarHelper.getCalendarCache(context).secondaryScale = percent
        themeAdapter?.let {
            it.scale = percent
            it.notifyDataSetChanged()
        }
        updateLevelText()
        VolumeController.sendVolumeBroadcast(context)
    }

    /** Keeps the restore point for unmute in step with the volume just set. */
    fun trackVolumeChange() {
        if (currentLevel != 0) {
            lastLevel = currentLevel
            seekProgress = volumeSeekBar.progress
        }
        muteButton?.isSelected = volumeSeekBar.progress != 0
    }

    /** Moves the dial without user input (its listener applies the level). */
    fun setThumbProgress(level: Float) {
        if (::volumeThumb.isInitialized) volumeThumb.setProgress(level)
    }

    fun restoreBoostLevel(level: Float) = setThumbProgress(level)

    /** Re-reads the music stream's volume (changed by keys or other apps). */
    fun syncVolume() {
        if (suppressSync || !::volumeSeekBar.isInitialized) return
        val context = context ?: return
        FragmentServiceBinder(this, context, 1).invoke()
    }

    fun applyTheme(context: Context) {
        if (!::volumeThumb.isInitialized) return
        progressBar.applyTheme(context)
        volumeThumb.loadBitmaps(context)
        leftSpectrum.loadBitmaps(context)
        rightSpectrum.loadBitmaps(context)
        themeAdapter?.notifyDataSetChanged()
    }

    fun showToast(text: CharSequence, long: Boolean) {
        val context = context ?: return
        Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"

        /**
         * Applies boost [level] 0..100: stores it (AppSettings.primaryScale), sets the boost effect,
         * refreshes the chips/spectrum/notification; [fromUser] also shows the level as a message.
         */
        @JvmStatic
        fun applyLevel(fragment: BoosterFragment, context: Context, level: Float, fromUser: Boolean) {
            if (fragment.skipNextUpdate) {
                // the dial was only put back to the stored level
                fragment.skipNextUpdate = false
                fragment.updateLevelText()
                return
            }
            val value = level.coerceIn(0f, 100f)
            val settings = AppSettings.calendarHelper.getCalendarCache(context)
            settings.primaryScale = value
            AdSession.getInstance().update(value)
            fragment.boostEvents.value = RateInfo(value, fromUser)
            fragment.updateLevelText()
            if (fromUser) VolumeController.sendVolumeBroadcast(context)
        }
    }
}

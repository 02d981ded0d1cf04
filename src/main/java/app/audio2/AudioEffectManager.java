/*
 * Holds the shared audio state for the app: the Application, the AudioManager, the creation time,
 * a shared flow of device-change signals and the device callback that feeds it. restoreSettings
 * re-applies the stored ad, preset and effect-strength settings to the default EffectController,
 * and syncVolume compares the system music volume with one derived from the stored secondary
 * scale. ResetEffectsJob calls syncVolume first and restoreSettings about 800 ms later. The
 * delayJob field lets DelayedResetJob cancel a previous reset before it starts a new one.
 */
package app.audio2;

import android.app.Application;
import android.media.AudioManager;
import android.os.SystemClock;
import android.support.v4.media.session.p_2;

import androidx.lifecycle.W_2;

import com.bumptech.glide.c_2;

import java.util.ArrayList;

import app.audio.VolumeController2;
import app.booster.actions.AdSession;
import app.booster.actions.CounterUpdateJob;
import app.booster.actions.CounterViewModel;
import app.common.AppUtils;
import app.config.AppSettings;
import app.effects.EffectController;
import app.media.PackageUtils;
import app.setting.callbacks.DispatchInvoker;
import coroutines.CoroutineLauncher;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class AudioEffectManager {
    /**
     * Built only when syncVolume first finds a volume mismatch and calls getValue.
     */
    public final Lazy<CounterViewModel> stateHolder;
    public final String tag;
    public final AudioManager audioManager;
    public final Application application;
    /**
     * Read by AudioDeviceChangeListener, which ignores device additions within 5000 ms of this
     * value.
     */
    public final long startTime;
    /** Output device changes; collected by ForegroundTracker, which re-applies the effects. */
    public final MutableSharedFlow<Unit> volumeFlow;
    /**
     * Holds the same flow instance as volumeFlow, so emitting on one is seen by collectors of the
     * other.
     */
    public final MutableSharedFlow<Unit> flowCollector;
    /**
     * Given this manager so that device events reach volumeFlow.
     */
    public final AudioDeviceChangeListener deviceCallback;
    /**
     * Holds the latest ResetEffectsJob; DelayedResetJob cancels it before storing a new one, so at
     * most one reset runs at a time.
     */
    public Job delayJob;
    public Job pendingJob;
    public Job monitorJob;

    public AudioEffectManager(Application application) {
        c_2.i("", "");
        this.application = application;
        this.stateHolder = LazyKt.lazy(() -> (CounterViewModel) new DispatchInvoker(this, 2).invoke());
        this.tag = AudioEffectManager.class.getSimpleName();

        Object systemService = application.getSystemService(c_2.i("", ""));
        // Stays null if the service lookup returns anything other than an AudioManager, and then
        // syncVolume does nothing.
        AudioManager audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
        this.audioManager = audioManager;
        this.startTime = SystemClock.elapsedRealtime();
        // Replay 0 means a new collector gets no earlier signal. The one extra slot with
        // DROP_OLDEST keeps emits from suspending, and it keeps only the newest unread signal.
        MutableSharedFlow<Unit> flow = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
        this.volumeFlow = flow;
        flowCollector = flow;
        deviceCallback = new AudioDeviceChangeListener(this);
    }

    public static final void restoreSettings(AudioEffectManager manager, Application application) {
        c_2.i("", "");
        // The ad session is cleared before the stored ad setting is applied, so nothing from
        // before the reset carries over.
        AdSession.holder.getInstance().reset();
        AdSession s = AdSession.holder.getInstance();
        s.update(AppSettings.getInstance(application).getAdSetting());
        PresetList listener = PresetList.holder.getOrCreate();
        // This one flag drives the preset controller and both effect switches below, so both
        // effects are switched on or off together.
        boolean isGreyish = listener.getGreyscale();
        ArrayList presets = listener.buildList(application);
        p_2 controller = PackageUtils.getInstance();
        controller.B(application);
        controller.a(presets, isGreyish);
        EffectController effects = AppUtils.getDefaultInstance();
        // onReset runs before the setters because a controller such as BassVirtualizerEffects only
        // creates its effects there; setters called first would find nothing to act on.
        effects.onReset();
        effects.setCompactMode(isGreyish);
        effects.setVisibleState(isGreyish);
        AppSettings p = AppSettings.getInstance(application);
        // The stored scale is fetched, with cachedScale and a fallback supplied, then written back
        // into cachedScale before it sets the effect strength through setProgress.
        float eqScale = p.getScaleOrDefault(p.cachedScale, AppSettings.scaleKey, AppSettings.scaleFallback);
        p.cachedScale = eqScale;
        effects.setProgress(eqScale);
        AppSettings p1 = AppSettings.getInstance(application);
        // The ratio follows the same read-and-cache steps as the scale, but it reaches the effect
        // through setScale.
        float cachedRatio = p1.getScaleOrDefault(p1.cachedRatio, AppSettings.ratioKey, AppSettings.ratioFallback);
        p1.cachedRatio = cachedRatio;
        effects.setScale(cachedRatio);
    }

    public static final void syncVolume(AudioEffectManager manager) {
        Application app_instance = manager.application;
        try {
            AudioManager am = manager.audioManager;
            if (am == null) {
                return;
            }
            c_2.i("", "");
            int value = 0;
            try {
                // Stream 3 is AudioManager.STREAM_MUSIC. If the read throws, value stays 0, which
                // then counts as a mismatch unless the stored volume is also 0.
                value = am.getStreamVolume(3);
            } catch (Exception ex) {
                android.support.v4.media.session.p_2.E(c_2.i("", ""), ex);
            }
            float secondaryScale = AppSettings.getInstance(app_instance).getSecondaryScale();
            // Converts the stored volume level into a stream volume, using the secondary scale, so
            // it can be compared with the system value.
            int systemValue = VolumeController2.getStreamVolume(app_instance).toStreamVolume(secondaryScale);

            // The view model is updated only when the two volumes differ. When they match, no
            // coroutine is launched.
            if (value != systemValue) {
                c_2.i("", "");
                c_2.i("", "");
                CounterViewModel viewModel = manager.stateHolder.getValue();
                CoroutineLauncher.launch(W_2.g(viewModel), null, new CounterUpdateJob(viewModel, null), 3);
            }

        } catch (Throwable throwable) {
            // Any Throwable is wrapped and dropped, so a failed sync never reaches the calling
            // reset job.
            AppUtils.createFailure(throwable);
        }
    }
}

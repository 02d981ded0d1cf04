/*
 * Runs one of two steps of a spotlight prompt on a BoosterFragment, chosen by mode. Mode 0 locks
 * paging, scrolling and the toggle button, then checks the activity, fragment and session state.
 * If every check passes, it puts a SpotlightOverlay around the toggle button over the activity's
 * content view and saves a preference flag. Otherwise it re-enables the controls and posts a
 * delayed DispatchRunnable. The overlay's DismissListener2 is given a mode-1 instance, and that
 * step clears pendingPrompt. It then either runs the fragment's refreshTask or re-enables the
 * controls and dismisses dialog 3, based on the same state checks and on AppSettings flags L and
 * K.
 */
package app.audio2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import app.audio.DialogManager;
import app.audio.DismissListener2;
import app.config.AppSettings;
import app.feedback.OverlayClickListener;
import app.media.control.DispatchRunnable;
import app.overlay.SpotlightOverlay;
import app.permissions.PreferenceStore;
import app.util4.AppUtils;

import java.lang.ref.WeakReference;

import lanrilor.soundspeaker.louder.view.ObservableScrollView;

public final class HighlightAction implements kotlin.jvm.functions.Function0<Object> {
    public final int mode;
    public final FragmentActivity activity;
    public final BoosterFragment host;

    public HighlightAction(BoosterFragment boosterFragment, FragmentActivity activity, int mode) {
        this.mode = mode;
        this.host = boosterFragment;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Mode 0 is the show step; any other value falls through to the follow-up step below the
        // if block.
        final int mode = this.mode;
        if (mode == 0) {
            final BoosterFragment fragment = this.host;
            // Paging, scrolling and the toggle are locked before the checks, and the
            // enableControls call after the if/else undoes this on both branches.
            fragment.setPagerScrollable(false);
            final ObservableScrollView scrollView = fragment.scrollView;
            if (scrollView != null) {
                scrollView.setCanScroll(false);
            }
            final View toggleButton = fragment.toggleButton;
            if (toggleButton != null) {
                toggleButton.setEnabled(false);
            }
            final FragmentActivity activity = this.activity;
            ObservableScrollView topScrollView;
            // The overlay is shown only when every condition holds: the activity is alive, the
            // fragment is resumed, no SessionState is active, pendingCode is zero, and the scroll
            // view exists and is at its top. topScrollView is assigned only if the earlier checks
            // pass.
            if (activity.isFinishing() || activity.isDestroyed() || !fragment.resumed || SessionState.Companion.getInstance().active || fragment.pendingCode != 0 || (topScrollView = fragment.scrollView) == null || !topScrollView.getOnTop()) {
                com.bumptech.glide.c_2.i("", "");
                com.bumptech.glide.c_2.i("", "");
                // On this branch enableControls runs twice, here and again after the if/else.
                // DispatchRunnable(19) is posted to the main looper 300 ms later.
                fragment.enableControls();
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(19), 300L);
            } else {
                com.bumptech.glide.c_2.i("", "");
                com.bumptech.glide.c_2.i("", "");
                // The mode-1 step resets this flag to false.
                fragment.pendingPrompt = true;
                fragment.setPagerScrollable(false);
                final AppCompatImageView highlightTarget = fragment.toggleButton;
                if (highlightTarget != null) {
                    // The follow-up step is built first so it can be the overlay's dismiss
                    // callback, or be run at once in the else branch when the activity is gone.
                    final HighlightAction onDismiss = new HighlightAction(fragment, activity, 1);
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        final SpotlightOverlay overlay = new SpotlightOverlay(activity, new DismissListener2(onDismiss, 0));
                        ViewGroup group = null;
                        AppUtils.Companion.setSecondaryRef(null);
                        overlay.setHighLight(highlightTarget);
                        try {
                            // The overlay is detached from any parent before addView, because
                            // Android throws IllegalStateException when adding a view that already
                            // has a parent.
                            ViewParent parent = overlay.getParent();
                            if (parent instanceof ViewGroup) {
                                group = (ViewGroup) parent;
                            }
                            if (group != null) {
                                group.removeView(overlay);
                            }
                            overlay.setVisibility(0);
                            ViewGroup content = (FrameLayout) activity.findViewById(android.R.id.content);
                            if (content != null) {
                                // -1 is MATCH_PARENT, so the overlay covers the whole content
                                // area.
                                content.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                            }
                            overlay.setOnClickListener(new OverlayClickListener(overlay, 13));
                        }
                        catch (Throwable t) {
                            // A failure while attaching is only printed, and the settings and
                            // reference below are still written.
                            t.printStackTrace();
                        }
                        final AppSettings settings = AppSettings.defaultEncoder.forContext(activity);
                        // Flag C is set to true both in the cached settings field and in default
                        // preferences under bKey.
                        settings.cachedFlagC = Boolean.TRUE;
                        PreferenceStore.MANAGER.getDefaultPreferences(settings.getContext()).putBoolean2(AppSettings.bKey, true);
                        // The overlay is held only weakly, so this reference does not keep it from
                        // being collected.
                        AppUtils.Companion.setOverlayRef(new WeakReference<>(overlay));
                    } else {
                        onDismiss.invoke();
                    }
                }
            }
            // This also runs after the overlay is added, so the controls locked above are enabled
            // again while the overlay is up.
            fragment.enableControls();
            return kotlin.Unit.INSTANCE;
        }
        final BoosterFragment fragment = this.host;
        fragment.pendingPrompt = false;
        com.bumptech.glide.c_2.i("", "");
        com.bumptech.glide.c_2.i("", "");
        final Activity activity = this.activity;
        // The same liveness checks as mode 0, plus flag L being false. If flag K is also false,
        // refreshTask runs; if K is true, the cleanup below runs instead.
        if (!activity.isFinishing() && !activity.isDestroyed() && fragment.resumed && fragment.pendingCode == 0 && !AppSettings.defaultEncoder.forContext(activity).isFlagL()) {
            if (!AppSettings.defaultEncoder.forContext(activity).isFlagK()) {
                com.bumptech.glide.c_2.i("", "");
                com.bumptech.glide.c_2.i("", "");
                fragment.refreshTask.invoke();
            } else {
                fragment.enableControls();
                fragment.adsShown = false;
                DialogManager.dismiss(3, null, false);
            }
            return kotlin.Unit.INSTANCE;
        }
        com.bumptech.glide.c_2.i("", "");
        com.bumptech.glide.c_2.i("", "");
        // Fallback for any failed check: re-enable the controls, clear adsShown and dismiss dialog
        // 3.
        fragment.enableControls();
        fragment.adsShown = false;
        DialogManager.dismiss(3, null, false);
        return kotlin.Unit.INSTANCE;
    }
}

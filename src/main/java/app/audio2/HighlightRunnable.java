/*
 * A Runnable with two jobs on a BoosterFragment. Mode 0 smooth-scrolls the fragment's scroll view
 * down by one viewport height. Any other mode puts a SpotlightTipOverlay around the toggle view
 * and writes preference flag K. If the activity is finishing or destroyed, the
 * FragmentTaskCallback meant as the dismiss callback is run straight away. The overlay is kept as
 * a weak secondary reference in AppUtils.
 */
package app.audio2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.audio.DismissListener2;
import app.config.AppSettings;
import app.feedback.OverlayClickListener;
import app.overlay.SpotlightTipOverlay;
import app.permissions.PreferenceStore;
import app.util4.AppUtils;

import java.lang.ref.WeakReference;

import lanrilor.soundspeaker.louder.view.ObservableScrollView;

public final class HighlightRunnable implements Runnable {
    public final int mode;
    public final BoosterFragment host;

    public HighlightRunnable(BoosterFragment boosterFragment, int mode) {
        this.mode = mode;
        this.host = boosterFragment;
    }

    @Override
    public final void run() {
        // Mode 0 breaks out to the scroll code after this block; every other mode returns from
        // inside it.
        showTip: {
            if (this.mode == 0) break showTip;
            final BoosterFragment host = this.host;
            final View toggleView = host.getToggleView();
            // With no toggle view nothing happens, and the callback is not run.
            if (toggleView != null) {
                com.bumptech.glide.c_2.i("", "");
                com.bumptech.glide.c_2.i("", "");
                final FragmentActivity hostActivity = host.i();
                // If i() returns null, nothing is shown and the callback is not run.
                if (hostActivity == null) {
                    return;
                }
                // One callback instance is either handed to the overlay's listener or invoked
                // directly after the liveness check.
                FragmentTaskCallback fragmentTaskCallback = new FragmentTaskCallback(host, 1);
                if (!hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
                    final SpotlightTipOverlay overlay = new SpotlightTipOverlay(hostActivity, new DismissListener2(fragmentTaskCallback, 1));
                    ViewGroup group = null;
                    // The secondary reference is cleared before attaching and set to this overlay
                    // only after the flag is written.
                    AppUtils.Companion.setSecondaryRef(null);
                    overlay.setHighLight(toggleView);
                    try {
                        ViewParent parent = overlay.getParent();
                        if (parent instanceof ViewGroup) {
                            group = (ViewGroup) parent;
                        }
                        if (group != null) {
                            // The overlay is detached from any earlier parent, since addView
                            // throws for a view that already has one.
                            group.removeView(overlay);
                        }
                        overlay.setVisibility(0);
                        ViewGroup content = (FrameLayout) hostActivity.findViewById(android.R.id.content);
                        if (content != null) {
                            content.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
                        }
                        overlay.setOnClickListener(new OverlayClickListener(overlay, 14));
                    }
                    catch (Throwable t) {
                        // Attach failures are printed only, and the flag and reference are still
                        // saved.
                        t.printStackTrace();
                    }
                    final AppSettings settings = AppSettings.defaultEncoder.forContext(hostActivity);
                    // Writes true both to the cached field and to default preferences under nKey.
                    settings.cachedFlagK = Boolean.TRUE;
                    PreferenceStore.MANAGER.getDefaultPreferences(settings.getContext()).putBoolean2(AppSettings.nKey, true);
                    AppUtils.Companion.setSecondaryRef(new WeakReference<>(overlay));
                    return;
                }
                fragmentTaskCallback.invoke();
            }
            return;
        }
        final ObservableScrollView scrollView = this.host.scrollView;
        if (scrollView != null) {
            final int height = scrollView.getHeight();
            // dx of -scrollX returns x to 0, and dy targets y equal to the view height. Example:
            // height 800 and scrollY 200 give a scroll of 600, ending at y 800.
            scrollView.smoothScrollBy(0 - scrollView.getScrollX(), height - scrollView.getScrollY());
        }
    }
}

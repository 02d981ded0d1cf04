/*
 * Handles a long press on a preset row. If the row is still bound, it marks the entry inactive,
 * logs an analytics event and hides the preset dialog's progress. It then opens the equalizer and
 * rebinds the row. The press is always consumed, even for a row no longer in the adapter.
 */
package app.audio2;

import android.view.View;

import com.bumptech.glide.c_2;

import app.analytics.AnalyticsTracker;
import app.core2.Dispatcher;
import app.dialog2.EqualizerPresetDialog;

public final class PresetLongClickListener implements View.OnLongClickListener {
    public final PresetViewHolder holder;
    public final PresetAdapter adapter;

    public PresetLongClickListener(PresetViewHolder holder, PresetAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final boolean onLongClick(View view) {
        int pos = this.holder.getBindingAdapterPosition();
        // A position of -1 (no position) means the holder is unbound or being removed; then
        // nothing happens.
        if (pos != -1) {
            PresetAdapter presetAdapter = this.adapter;
            presetAdapter.entries.get(pos).setActive(false);
            Dispatcher dispatcher = presetAdapter.dispatcher;
            String eName = c_2.s();
            String label = c_2.i("", "");
            AnalyticsTracker.logEvent(eName, label);
            // Assumes the dispatcher's primary object is the preset dialog; any other type makes
            // this cast throw.
            EqualizerPresetDialog dialog = (EqualizerPresetDialog) dispatcher.primary;
            dialog.hideProgress();
            EqualizerPresetDialog.Companion.openEqualizer(dialog.getActivity());
            // Rebinding the row makes the list show the entry's new inactive state.
            presetAdapter.notifyItemChanged(pos);
        }
        return true;
    }
}

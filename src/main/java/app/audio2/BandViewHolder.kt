/*
 * Holds the views of one equalizer band row for a RecyclerView, each looked up once by ID when the
 * holder is created.
 */
package app.audio2

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity as w_2
import androidx.recyclerview.widget.RecyclerView
import seekbar.SeekBarBubble
import lanrilor.soundspeaker.louder.R
import lanrilor.soundspeaker.louder.view.ProgressView
import lanrilor.soundspeaker.louder.view.VerticalSeekBar

class BandViewHolder(view: View, context: w_2) : RecyclerView.ViewHolder(view) {
    val bandSeekBar: VerticalSeekBar = view.findViewById(R.id.seek_bar_equalizer)
    val progressView: ProgressView = view.findViewById(R.id.view_progress)
    val valueText: AppCompatTextView = view.findViewById(R.id.view_value)
    /**
     * Built for each holder from the activity passed in, and reassignable.
     */
    var presenter = SeekBarBubble(context)
}

package app.dialog

import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

/** Highlights the label at the slider's position in the vibration-strength dialog. */
class PlaybackConfigHandler(
    val seekBar: AppCompatSeekBar,
    val labels: ArrayList<AppCompatTextView?>,
    val dialog: PlaybackSpeedDialog
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        labels.forEachIndexed { i, item ->
            item?.isSelected = (i == progress)
            item?.typeface = ResourcesCompat.getFont(
                dialog.activity,
                if (i == progress) 2131230723 else 2131230721
            )
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {}

    override fun onStopTrackingTouch(bar: SeekBar?) {}
}

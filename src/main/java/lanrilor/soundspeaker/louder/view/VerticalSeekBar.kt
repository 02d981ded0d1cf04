/*
 * Turns a horizontal SeekBar on its side. Measuring and sizing swap width and height, drawing
 * rotates the canvas, and touches are mapped here from their height to a progress value instead of
 * going through the base class's horizontal logic. The change listener is kept in a field so that
 * trackTouch can report start, change and stop itself.
 */
package lanrilor.soundspeaker.louder.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import app.ads.TouchListener
import app.audio2.VolumeAdapter

/**
 * Band slider of the equalizer: a SeekBar drawn and dragged vertically (bottom = min, top = max).
 * A touch while disabled goes to [setIsEnableTouchListener]'s listener (kind 19: the page shakes its on/off switch).
 */
class VerticalSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    private var changeListener: SeekBar.OnSeekBarChangeListener? = null
    private var disabledTouchListener: TouchListener? = null

    fun setIsEnableTouchListener(listener: TouchListener?) {
        disabledTouchListener = listener
    }

    override fun setOnSeekBarChangeListener(l: SeekBar.OnSeekBarChangeListener?) {
        changeListener = l
        super.setOnSeekBarChangeListener(l)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The base gets the sizes swapped, so it lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        // The base measures with swapped specs, and its result is swapped back: a 300-wide,
        // 40-tall base measurement becomes a 40-wide, 300-tall view.
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(c: Canvas) {
        // Rotating by -90 degrees and then shifting by -height lays the base's horizontal track
        // along the view, with its start at the bottom.
        c.rotate(-90f)
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Re-runs the swapped sizing with the current size after each progress change.
        onSizeChanged(width, height, 0, 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            // The touch is not consumed. Only a press with a kind-19 listener makes the page
            // shake.
            if (event.action == MotionEvent.ACTION_DOWN) {
                val l = disabledTouchListener
                if (l != null && l.kind == 19) {
                    (l.target as VolumeAdapter).listener.host.animateShake()
                }
            }
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps parents such as the pager from taking over the drag while the slider is
                // held.
                parent?.requestDisallowInterceptTouchEvent(true)
                changeListener?.onStartTrackingTouch(this)
                trackTouch(event)
            }
            MotionEvent.ACTION_MOVE -> trackTouch(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                trackTouch(event)
                changeListener?.onStopTrackingTouch(this)
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return true
    }

    private fun trackTouch(event: MotionEvent) {
        // The rotated track keeps paddingLeft at the bottom and paddingRight at the top, so the
        // usable length is the height minus both.
        val usable = height - paddingLeft - paddingRight
        if (usable <= 0) return
        // With height 300, both paddings 20 and max 100: usable is 260, and a touch at y 150 gives
        // (300 - 20 - 150) / 260 = 0.5, so progress 50. Touches past either end clamp to 0 or 100.
        val fraction = ((height - paddingLeft - event.y) / usable).coerceIn(0f, 1f)
        val value = (fraction * max).toInt()
        // The listener is called only when the value really changes, and fromUser is passed as
        // true.
        if (value != progress) {
            setProgress(value)
            changeListener?.onProgressChanged(this, value, true)
        }
    }
}

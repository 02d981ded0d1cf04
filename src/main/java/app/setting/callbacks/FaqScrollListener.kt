package app.setting.callbacks

import android.view.View
import databinding.FaqBinding
import lanrilor.soundspeaker.louder.setting.FaqActivity

/**
 * Passes the FAQ scroll view and its hint icon to the activity on every scroll change.
 */
internal class FaqScrollListener(
    private val activity: FaqActivity,
    private val binding: FaqBinding
) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        FaqActivity.updateBottomHintVisibility(binding.scrollView, binding.bottomHint)
    }
}

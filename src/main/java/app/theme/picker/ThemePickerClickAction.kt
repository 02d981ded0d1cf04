/*
 * Handles a click in one of two ways, chosen by kind. With kind 0, target is an app-list row: the
 * adapter's selection moves to the clicked row, the old and new rows are refreshed, the dismiss
 * listener is told, the dialog closes, the picker callback gets the item and the package is
 * logged. With any other kind, target is an FAQ row: its index is logged, then the row is closed
 * if open; otherwise every other visible open row is closed and this one opened. In both FAQ
 * branches a scroll runnable is posted afterwards.
 */
package app.theme.picker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import databinding.FaqBinding
import app.setting.callbacks.FaqScrollRunnable
import app.setting.callbacks.FaqViewHolder
import app.theme.ThemeProvider
import lanrilor.soundspeaker.louder.setting.FaqActivity

// kind 0: click on an entry of the app picker list; any other kind: expand/collapse of an FAQ row
class ThemePickerClickAction(
    val target: Any,
    val adapter: ThemeProvider,
    val payload: Any,
    val kind: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                val adp = target as ThemeViewHolder
                // The position is read at click time. NO_POSITION means the holder is not
                // currently bound to a laid-out item, and the click is then ignored.
                val pos = adp.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val ad = adapter as ThemeAdapter

                    val oldPos = ad.selectedPosition
                    ad.selectedPosition = pos
                    // Both the previous and the new row are rebound so the old highlight clears
                    // and the new one appears. Clicking the already selected row refreshes that
                    // same row twice.
                    ad.notifyItemChanged(oldPos)
                    ad.notifyItemChanged(ad.selectedPosition)

                    val controller = ad.dialogController
                    val dialog = ad.themeProvider
                    // The dismiss listener is told before the dialog itself is dismissed, and the
                    // selection callback runs only after both.
                    controller.onDismiss(dialog)
                    dialog.dismiss()
                    val item = payload as ThemeItem
                    ad.listener.onItemSelected(item)

                    val packageName = item.packageName
                    // Nothing is logged for an item without a package name.
                    if (packageName != null) {
                        val s = com.bumptech.glide.c_2.i("", "")
                        AnalyticsTracker.logEvent(s, packageName)
                    }
                }
            }

            else -> {
                val adp = target as FaqViewHolder
                val s = com.bumptech.glide.c_2.u()
                // The row's index is appended to the event value, so each FAQ row logs a distinct
                // value.
                val s1 = com.bumptech.glide.c_2.i("", "") + adp.index
                AnalyticsTracker.logEvent(s, s1)
                val ad = adapter as FaqActivity
                val row = adp.rootView
                val isOpen = row.isSelected
                val binding = payload as FaqBinding
                val scroll = binding.scrollView
                val footer = adp.footerView
                val rotate = adp.iconView
                val expand = adp.container
                // row.isSelected is the open flag. It is kept in step with setRowSelected, the
                // container visibility, the arrow rotation and the footer visibility.
                if (isOpen) {
                    expand.visibility = View.GONE
                    rotate.rotation = 0f
                    row.isSelected = false
                    ad.setRowSelected(adp, false)
                    footer?.visibility = View.VISIBLE
                    FaqActivity.setLinkedVisibility(row, binding, true)
                    // The scroll runnable is posted to the scroll view's queue so it runs after
                    // this handler returns. Mode 1 is used after closing a row and mode 2 after
                    // opening one.
                    scroll.post(FaqScrollRunnable(ad, binding, 1))
                } else {
                    // collapse every other open row before opening this one
                    val list = listOf(
                        FaqViewHolder(
                            1,
                            binding.stepOneRoot,
                            binding.tvStepOne,
                            binding.stepOneContent,
                            binding.ivArrowOne,
                            ad.batteryBinding.value,
                            binding.stepOnePagerIndicator
                        ),
                        FaqViewHolder(
                            2,
                            binding.stepTwoRoot,
                            binding.tvStepTwo,
                            binding.stepTwoContent,
                            binding.ivArrowTwo,
                            ad.notificationBinding.value,
                            binding.stepTwoPagerIndicator
                        ),
                        FaqViewHolder(
                            3,
                            binding.stepThreeRoot,
                            binding.tvStepThree,
                            binding.stepThreeContent,
                            binding.ivArrowThree,
                            ad.overlayBinding.value,
                            binding.stepThreePagerIndicator
                        ),
                        FaqViewHolder(
                            4,
                            binding.stepFourRoot,
                            binding.tvStepFour,
                            binding.stepFourContent,
                            binding.ivArrowFour,
                            ad.accessibilityBinding.value,
                            null
                        )
                    ).filter {
                        // Only rows that are shown, are not the clicked row and are currently open
                        // are kept. For example, with step 2 open and step 3 clicked, only step 2
                        // is closed.
                        it.rootView.visibility == View.VISIBLE &&
                                it.rootView != row &&
                                it.rootView.isSelected
                    }

                    for (other in list) {
                        other.container.visibility = View.GONE
                        other.iconView.rotation = 0f
                        val otherRoot = other.rootView
                        otherRoot.isSelected = false
                        ad.setRowSelected(other, false)
                        other.footerView?.visibility = View.VISIBLE
                        FaqActivity.setLinkedVisibility(otherRoot, binding, true)
                    }

                    // The step's content view is added only while it has no parent, because adding
                    // a view that already has a parent throws. Reopening a row reuses the view
                    // already attached.
                    if (adp.binding.root.parent == null) {
                        expand.addView(adp.binding.root)
                    }

                    // Opening reverses the closing steps: the footer is hidden, the linked views
                    // are hidden by passing false, the container is shown and the arrow turns to
                    // 180 degrees.
                    footer?.visibility = View.GONE
                    FaqActivity.setLinkedVisibility(row, binding, false)
                    expand.visibility = View.VISIBLE
                    rotate.rotation = 180f
                    row.isSelected = true
                    ad.setRowSelected(adp, true)
                    scroll.post(FaqScrollRunnable(ad, binding, 2))
                }
            }
        }
    }
}

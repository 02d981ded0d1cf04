package app.theme.picker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsTracker
import app.databinding.FaqBinding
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
                val pos = adp.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val ad = adapter as ThemeAdapter

                    val oldPos = ad.selectedPosition
                    ad.selectedPosition = pos
                    ad.notifyItemChanged(oldPos)
                    ad.notifyItemChanged(ad.selectedPosition)

                    val controller = ad.dialogController
                    val dialog = ad.themeProvider
                    controller.onDismiss(dialog)
                    dialog.dismiss()
                    val item = payload as ThemeItem
                    ad.listener.onItemSelected(item)

                    val packageName = item.packageName
                    if (packageName != null) {
                        val s = com.bumptech.glide.c_2.i("", "")
                        AnalyticsTracker.logEvent(s, packageName)
                    }
                }
            }

            else -> {
                val adp = target as FaqViewHolder
                val s = com.bumptech.glide.c_2.u()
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
                if (isOpen) {
                    expand.visibility = View.GONE
                    rotate.rotation = 0f
                    row.isSelected = false
                    ad.setRowSelected(adp, false)
                    footer?.visibility = View.VISIBLE
                    FaqActivity.setLinkedVisibility(row, binding, true)
                    scroll.post(FaqScrollRunnable(ad, binding, 1))
                } else {
                    // collapse every other open row before opening this one
                    val list = listOf(
                        FaqViewHolder(
                            1,
                            binding.row1Root,
                            binding.row1Container,
                            binding.row1Title,
                            binding.row1Icon,
                            ad.batteryBinding,
                            binding.row1Footer
                        ),
                        FaqViewHolder(
                            2,
                            binding.row2Root,
                            binding.row2Container,
                            binding.row2Title,
                            binding.row2Icon,
                            ad.notificationBinding,
                            binding.row2Footer
                        ),
                        FaqViewHolder(
                            3,
                            binding.row3Root,
                            binding.row3Container,
                            binding.row3Title,
                            binding.row3Icon,
                            ad.overlayBinding,
                            binding.row3Footer
                        ),
                        FaqViewHolder(
                            4,
                            binding.row4Root,
                            binding.row4Container,
                            binding.row4Title,
                            binding.row4Icon,
                            ad.accessibilityBinding,
                            null
                        )
                    ).filter {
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

                    if (adp.binding.root.parent == null) {
                        expand.addView(adp.binding.root)
                    }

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

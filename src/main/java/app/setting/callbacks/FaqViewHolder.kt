/*
 * Bundles the views of one FAQ row with its index, so they can be passed around as one value.
 * contentView and arrowView just return titleView and iconView.
 */
package app.setting.callbacks

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.c_2
import style.ViewStyle

/**
 * As a data class, equals and hashCode compare all seven properties, including footerView, which
 * may be null.
 */
data class FaqViewHolder(
    val index: Int,
    val rootView: View,
    val container: FrameLayout,
    val titleView: AppCompatTextView,
    val iconView: AppCompatImageView,
    val binding: ViewStyle,
    val footerView: View?
) {
    /** The row's title and arrow as the FAQ screen names them. */
    val contentView: AppCompatTextView
        get() = titleView
    val arrowView: AppCompatImageView
        get() = iconView

    /**
     * Replaces the generated toString by putting a separator string before each property. A null
     * footerView prints as "null".
     */
    override fun toString(): String =
        c_2.i("", "") + index +
            c_2.i("", "") + rootView +
            c_2.i("", "") + container +
            c_2.i("", "") + titleView +
            c_2.i("", "") + iconView +
            c_2.i("", "") + binding +
            c_2.i("", "") + footerView +
            c_2.i("", "")
}

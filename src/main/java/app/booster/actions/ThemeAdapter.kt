/*
 * Binds a fixed list of eight theme cards, one per ThemeType by position, inside the given
 * FragmentActivity. Card sizes come from dimension values read once at construction. scale,
 * offset, highlighted and the padding fields are read on every bind, so a change to them shows
 * only when items are bound again. The card whose slot matches a value computed from scale and
 * offset is marked selected and styled apart from the rest. Each card's click goes, with a
 * debounce, to a ClickHandler built from the holder and this adapter.
 */
package app.booster.actions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ads.MultiTaskRunner
import app.theme.ThemeProvider
import app.theme.picker.ClickHandler
import app.util.AppUtils
import com.bumptech.glide.c_2

/**
 * RecyclerView adapter that displays theme items.
 *
 * Each theme card shows a themed icon and a label.
 */
class ThemeAdapter(
    val activity: FragmentActivity,
    var scale: Float,
    val selectionListener: MultiTaskRunner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeProvider {

    val inflater: LayoutInflater = LayoutInflater.from(activity)
    var rowHeight = c_2.m(activity, 2131099904)
    var cardSpacing = c_2.m(activity, 2131099904).toFloat()
    var cardWidth = c_2.m(activity, 2131100020)
    var extraHeight = c_2.m(activity, 2131100025)
    var highlighted = false
    var topPadding = 0
    var bottomPadding = 0
    var gap = 0
    val isWide = c_2.S(activity)
    var offset = 0.0f

    /**
     * There are always eight items. onBindViewHolder indexes ThemeType.values() by position, so
     * that enum needs at least eight entries.
     */
    override fun getItemCount(): Int = 8

    override fun onBindViewHolder(parent: RecyclerView.ViewHolder, position: Int) {
        val holder = parent as ThemeViewHolder
        // Marking holders as not recyclable keeps RecyclerView from handing these views to other
        // positions.
        holder.setIsRecyclable(false)

        val ctx = activity

        // Highlighted mode moves the foreground drawable from the label to the icon.
        if (highlighted) {
            holder.icon.foreground = ContextCompat.getDrawable(ctx, 2131165902)
            holder.label.foreground = null
        } else {
            holder.icon.foreground = null
            holder.label.foreground = ContextCompat.getDrawable(ctx, 2131165899)
        }

        // The card's width is cardWidth plus cardSpacing on each side.
        val widthPx = ((cardWidth + cardSpacing*2).toInt())

        val container = holder.frame
        (container.layoutParams as ViewGroup.MarginLayoutParams).let { mlp ->
            mlp.width = widthPx
            // Positions 0 to 3 are taller by extraHeight, while positions 4 to 7 use rowHeight
            // alone.
            mlp.height = rowHeight + (if (position > 3) 0 else extraHeight)
            container.layoutParams = mlp
        }

        AppUtils.setThemedImage(this@ThemeAdapter, holder.icon, ctx, 2130904716, 2131165949, false)

        (holder.icon.layoutParams as ViewGroup.MarginLayoutParams).let { mlp ->
            mlp.width = cardWidth
            mlp.height = extraHeight
            holder.icon.layoutParams = mlp
        }

        val themeType = ThemeType.values()[position]
        // Ordinals 0 and 7 take their text from string resources, and the rest show the enum's
        // displayName.
        val itemText = when (themeType.ordinal) {
            0 -> ctx.getString(2131821076)
            7 -> ctx.getString(2131820885)
            else -> themeType.displayName
        }

        holder.label.text = itemText

        (holder.label.layoutParams as ViewGroup.MarginLayoutParams).let { mlp ->
            if (!highlighted) {
                mlp.topMargin = topPadding + gap
                mlp.bottomMargin = bottomPadding + gap
            } else {
                mlp.topMargin = topPadding
                mlp.bottomMargin = bottomPadding
            }
            mlp.setMarginStart(gap)
            mlp.setMarginEnd(gap)
            holder.label.layoutParams = mlp
        }

        // Truncates (100 + offset) × scale / 100 to an int and compares it with the theme's slot.
        // For example, offset 0 and scale 2.5 give 2, so the type whose slot is 2 is active.
        val isActive = (((100.0f + offset) * scale) / 100.0f).toInt() == themeType.slot

        holder.icon.isSelected = isActive

        // The active card takes its text appearance from highlighted mode and passes a different
        // theme attribute to setThemedText than inactive cards do.
        if (isActive) {
            val textAppearance = if (highlighted) 2131887199 else 2131887200
            holder.label.setTextAppearance(textAppearance)
            AppUtils.setThemedText(this@ThemeAdapter, holder.label, ctx, 2130904032, 2131034978)
        } else {
            holder.label.setTextAppearance(2131887200)
            AppUtils.setThemedText(this@ThemeAdapter, holder.label, ctx, 2130904031, 2131034978)
        }

        AppUtils.setDebouncedClickListener(holder.itemView, ClickHandler(7, holder, this@ThemeAdapter))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(2131493012, parent, false)
        return ThemeViewHolder(view)
    }
}

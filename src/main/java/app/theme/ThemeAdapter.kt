/*
 * Binds the ThemeManager's theme list into a RecyclerView grid, one cell per theme. The cell whose
 * name equals selectedTheme gets an overlay and a check, and premium and free themes get their
 * badges. Clicks go through a debounced ClickHandler built with the holder and this adapter. The
 * adapter also serves as the ThemeProvider, returning theme keys from AppUtils.
 */
package app.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.callback.ThemeClickCallback
import app.theme.picker.ClickHandler
import app.util.AppUtils
import com.bumptech.glide.Glide
import lanrilor.soundspeaker.louder.skin.ThemeSettingActivity

class ThemeAdapter(
    val activity: ThemeSettingActivity,
    val clickCallback: ThemeClickCallback
) : RecyclerView.Adapter<ThemeViewHolder>(), ThemeProvider {

    override fun getThemeCost1(): String = AppUtils.getCostTheme1Key()
    override fun getThemeCost2(): String = AppUtils.getCostTheme2Key()
    override fun getThemeCost3(): String = AppUtils.getCostTheme3Key()
    override fun getThemeDefault(): String = AppUtils.getDefaultThemeKey()
    override fun getThemeFree1(): String = AppUtils.getFreeTheme1Key()


    /**
     * Read once at construction, so changing the selection means updating this field and
     * rebinding.
     */
    var selectedTheme: String = AppUtils.getCurrentThemeName(activity)
    var defaultTheme: String = getThemeDefault()
    val themes: Array<ThemeItem> = ThemeManager.getInstance().themes

    override fun getItemCount(): Int = themes.size

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val host = activity
        val background = AppUtils.resolveThemeResource(this, host, 2130904593, 2131165978)
        val imageView = holder.imageView
        imageView.setBackgroundResource(background)
        imageView.foreground = ContextCompat.getDrawable(host, 2131165900)
        val item = themes[position]
        if (!host.isFinishing && !host.isDestroyed) {
            // Loading through the application context is skipped once the activity is finishing or
            // destroyed.
            Glide.with(host.applicationContext).load(item.iconRes).into(imageView)
        }
        val checkRes = AppUtils.resolveThemeResource(this, host, 2130904594, 2131166328)
        val checkIcon = holder.checkIcon
        checkIcon.setImageResource(checkRes)
        // Selection is by name: a theme whose name matches selectedTheme gets the overlay, check
        // and selected state, and every other theme has them cleared, which a recycled cell needs.
        val selected = item.name == selectedTheme
        imageView.isSelected = selected
        holder.selectedOverlay.visibility = if (selected) View.VISIBLE else View.GONE
        checkIcon.visibility = if (selected) View.VISIBLE else View.GONE
        holder.premiumIcon.visibility = if (item.isPremium) View.VISIBLE else View.GONE
        // The free badge is shown on every non-premium theme except the default one
        holder.freeIcon.visibility =
            if (!item.isPremium && item.name != defaultTheme) View.VISIBLE else View.GONE
        AppUtils.setDebouncedClickListener(imageView, ClickHandler(4, holder, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself.
        val view = LayoutInflater.from(parent.context).inflate(2131493011, parent, false)
        return ThemeViewHolder(view)
    }
}

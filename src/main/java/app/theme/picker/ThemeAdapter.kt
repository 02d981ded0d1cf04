/*
 * Builds a RecyclerView list of app entries from resolved activities, turning each ResolveInfo
 * once into a ThemeItem with its icon, label and package name. It preselects the entry whose
 * package equals the text held by the default encoder. Binding gives the selected row a different
 * background and label state, and attaches a debounced click action of kind 0 that moves the
 * selection, closes the dialog and reports the chosen item. The ThemeProvider methods pass
 * straight through to AppUtils, and the methods that need a provider receive this adapter.
 */
package app.theme.picker

import android.content.Context
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.DismissListener
import app.audio.MediaAppHelper
import app.theme.ThemeProvider
import app.util.AppUtils
import app.config.AppSettings

class ThemeAdapter(context: Context, resolveInfos: ArrayList<ResolveInfo>, val listener: app.theme.picker.listeners.PickerCallback, val themeProvider: ThemePickerDialog, val dialogController: DismissListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ThemeProvider {
    val context = context
    val items: ArrayList<ThemeItem> = ArrayList(resolveInfos.size)
    /**
     * Stays -1 when no resolved package matches the stored text, so no row is highlighted until a
     * click. If several entries match, the last matching index is kept because the loop overwrites
     * it.
     */
    var selectedPosition: Int = -1

    override fun getThemeName(context: Context): String? {
        val themeName = AppUtils.getCurrentThemeName(context)
        return themeName
    }

    override fun getThemeCount(context: Context): Int {
        val themeCount = AppUtils.getThemeNameResource(context)
        return themeCount
    }

    override fun getThemeStyle(context: Context, resId: Int): Int {
        // AppUtils is handed this adapter as the ThemeProvider, so its resolution can call back
        // into the pass-through methods below.
        val style = AppUtils.resolveThemeResourceId(this, context, resId)
        return style
    }

    override fun getItemCount(): Int {
        val count = items.size
        return count
    }

    override fun getThemeCost1(): String {
        val key = AppUtils.getDefaultThemeKey()
        return key
    }

    override fun getThemeCost2(): String {
        val key = AppUtils.getCostTheme1Key()
        return key
    }

    override fun getThemeCost3(): String {
        val key = AppUtils.getCostTheme2Key()
        return key
    }

    override fun getThemeDefault(): String {
        val key = AppUtils.getCostTheme3Key()
        return key
    }

    override fun getThemeFree1(): String? {
        val key = AppUtils.getFreeTheme1Key()
        return key
    }

    override fun getThemeColor(context: Context, resId: Int, index: Int): Int {
        val color = AppUtils.resolveThemeResource(this, context, resId, index)
        return color
    }

    init {
        items.clear()
        val pm = context.packageManager

        // Each info adds exactly one item, so indices of resolveInfos and items line up and
        // selectedPosition indexes items directly. For example, three infos with the stored
        // package on the second give selectedPosition 1.
        resolveInfos.forEachIndexed { index, info ->
            val item = ThemeItem().apply {
                icon = info.loadIcon(pm)
                label = info.loadLabel(pm).toString()
                packageName = MediaAppHelper.getResolvedPackage(info)
            }
            items.add(item)
            val encoderRepository = AppSettings.defaultEncoder
            // The comparison is against the text property of the encoder obtained for this
            // context.
            val repositoryManager = encoderRepository.getEncoder(context)
            // preselect the entry matching the stored package
            if (repositoryManager.text == item.packageName) {
                selectedPosition = index
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val themeHolder = holder as ThemeViewHolder
        val item = items[position]
        themeHolder.icon.setImageDrawable(item.icon)
        themeHolder.label.text = item.label
        // The label state and the background both follow selectedPosition, so a selection change
        // only shows once the row is rebound through notifyItemChanged.
        themeHolder.label.isSelected = (position == selectedPosition)
        if (position == selectedPosition) {
            val selectedThemedRes = 2130903471
            val selectedDefaultRes = 2131166021
            // Both branches call resolveThemeResource with a pair of ids, one pair for the
            // selected look and one for the normal look, and use the result as the background
            // resource.
            themeHolder.background.setBackgroundResource(AppUtils.resolveThemeResource(this, context, selectedThemedRes, selectedDefaultRes))
        } else {
            val normalThemedRes = 2130903472
            val normalDefaultRes = 2131166009
            themeHolder.background.setBackgroundResource(AppUtils.resolveThemeResource(this, context, normalThemedRes, normalDefaultRes))
        }

        // A new listener is set on every bind, replacing the old one. It captures this position's
        // item but reads the holder's current adapterPosition only when clicked.
        AppUtils.setDebouncedClickListener(themeHolder.itemView, ThemePickerClickAction(themeHolder, this, item, 0))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still applies its layout params.
        val view = LayoutInflater.from(context).inflate(2131493008, parent, false)
        val holder = ThemeViewHolder(view)
        // The holder's view fields are filled here after construction, so onBindViewHolder depends
        // on every holder having come from this method.
        holder.icon = view.findViewById(2131296676)
        holder.label = view.findViewById(2131297271)
        holder.background = view.findViewById(2131297331)
        return holder
    }
}

/*
 * Shows a row for each app language, preceded by one row with no language, and highlights the
 * selected row. Selection starts at the saved language's row when one is set, otherwise at row 0.
 * Binding picks background, font and text color from the dark-mode flag and whether the row is
 * selected. A click moves the highlight at once, then after a short delay saves the chosen code,
 * or null for row 0, and restarts the activity when saving returns non-null.
 */
package app.language.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeProvider
import app.util2.AppUtils as AppUtils2
import app.language.AppLanguage as LanguageOption
import app.language.R
import app.util.setDebouncedClickListener
import lanrilor.soundspeaker.louder.splash.lan.LanActivity

class LanAdapter(private val activity: LanActivity, private val darkMode:Boolean):RecyclerView.Adapter<LanViewHolder>(),
    ThemeProvider {

    private val inflater: LayoutInflater =LayoutInflater.from(activity)
    // The leading null entry has no language option of its own
    val items = ArrayList<LanguageOption?>().apply {
        add(null)
        addAll(LanguageOption.values())

    }

    /**
     * If the saved language is not among items, indexOf gives -1 and no row shows as selected.
     */
    var selectedIndex =

      if (AppUtils2.hasLanguageSet(activity))
          items.indexOf(AppUtils2.getLanguage(activity))
            else 0

    var accentColor=resolveThemeResource(
        activity,
        R.attr.colorPrimary,
        R.color.colorAccent
    )

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: LanViewHolder, position: Int) {
        holder.itemView.let {
            val params=it.layoutParams as RecyclerView.LayoutParams
            // Margins turn dp into pixels by density and round: at density 2.0, 8dp gives
            // (16+0.5).toInt() = 16 px. Only the first row gets a top margin, and the last row
            // gets 24dp below instead of 14dp.
            params.topMargin=if(position==0)(activity.resources.displayMetrics.density.times(8)+0.5).toInt() else 0
            params.bottomMargin=if(position==items.size-1)(activity.resources.displayMetrics.density.times(24)+0.5).toInt()
            else
                (activity.resources.displayMetrics.density.times(14)+0.5).toInt()

            it.layoutParams=params
        }
        val  isActive=selectedIndex==position
        holder.titleView.let {
            if (darkMode){
                it.setBackgroundResource(if (isActive) R.drawable.bg_lan_item_selected_dark else R.drawable.bg_lan_item_dark)
                it.typeface=H.p_2.a(activity,R.font.lan_item_font_dark)
                 if (isActive){
                     it.setTextColor(F.h_2.getColor(activity,R.color.colorAccent))


                }else{
                    it.setTextColor(F.h_2.getColor(activity,R.color.lan_item_text_dark))
                 }
            }else{

                if (isActive){
                    it.setBackgroundResource(R.drawable.bg_lan_item_selected)
                        it.setTextColor(F.h_2.getColor(activity,accentColor))

                }else{
                    it.setBackgroundResource(R.drawable.bg_lan_item)
                    it.setTextColor(F.h_2.getColor(activity,R.color.colorAccent))
                }
                it.typeface=H.p_2.a(activity,R.font.lan_item_font)
            }

            // Row 0 holds null, so it shows the lan_other string in place of a language name.
            it.text=items[position]?.text ?: activity.getText(app.language.R.string.lan_other)



            // The position is read from the holder at click time, and both the old and new rows
            // are redrawn so only one stays highlighted.
            it.setDebouncedClickListener{
                val lastIndex=selectedIndex
                val currentSelection=holder.adapterPosition
                selectedIndex=currentSelection
                notifyItemChanged(lastIndex)
                notifyItemChanged(selectedIndex)
                // The 240 ms delay lets the changed highlight be drawn before the language is
                // saved and the activity restarts.
                activity.contentContainer.postDelayed({
                    AppUtils2.setLanguage(activity,
                        if (currentSelection==0)null else
                    items[currentSelection]?.code
                    )?.let {

                        activity.restartActivity()
                    }
                },240)

            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanViewHolder {
        return LanViewHolder(inflater.inflate(R.layout.item_lan,parent,false))
    }
}

/*
 * Holds a language row's container and title views, each looked up once by id when the holder is
 * created.
 */
package app.language.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.language.R

class LanViewHolder (view: View):RecyclerView.ViewHolder(view){

    val itemView: View =view.findViewById(R.id.lan_item_container)
    val titleView:AppCompatTextView=view.findViewById(R.id.lan_item_title)

}

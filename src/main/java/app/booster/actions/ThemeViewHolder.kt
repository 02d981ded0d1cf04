/*
 * Holds the frame, label and icon views, looked up once by id. ThemeAdapter resizes and restyles
 * them on every bind.
 */
package app.booster.actions

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

class ThemeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val frame: View = itemView.findViewById(2131296743)
    val label: AppCompatTextView = itemView.findViewById(2131297293)
    val icon: AppCompatImageView = itemView.findViewById(2131296730)
}

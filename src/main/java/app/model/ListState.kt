/*
 * Holds a code, label and item list, and toString joins them with strings from c_2.i.
 */
package app.model

import com.bumptech.glide.c_2
import java.util.ArrayList

data class ListState(val code: Int, val label: String, val items: ArrayList<*>) {

    override fun toString(): String =
        c_2.i("", "") + code + c_2.i("", "") + label + c_2.i("", "") + items + c_2.i("", "")
}

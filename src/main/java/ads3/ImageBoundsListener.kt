/*
 * Makes each ImageView added to a watched view group size itself to its image's aspect ratio by
 * enabling adjustViewBounds; removals are ignored.
 */
package ads3

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class ImageBoundsListener : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        if (child is ImageView) child.adjustViewBounds = true
    }
    override fun onChildViewRemoved(parent: View, child: View) {}
}

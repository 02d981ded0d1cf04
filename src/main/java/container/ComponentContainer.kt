package container

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group

/**
 * The guide block of an FAQ step: [group] is the intro with two choices ([toggleLayout] shows the
 * short [panel], [actionLayout] the [detailPanel]).
 */
class ComponentContainer(
    @JvmField val toggleLayout: LinearLayout,
    @JvmField val actionLayout: LinearLayout,
    @JvmField val group: Group,
    @JvmField val panel: LinearLayout,
    @JvmField val detailPanel: LinearLayout
) {
    companion object {
        /** Binds the guide block included in a step layout. */
        @JvmStatic
        fun bind(root: View): ComponentContainer = ComponentContainer(
            root.findViewById(lanrilor.soundspeaker.louder.R.id.faq_guide_toggle),
            root.findViewById(lanrilor.soundspeaker.louder.R.id.faq_guide_action),
            root.findViewById(lanrilor.soundspeaker.louder.R.id.faq_guide_group),
            root.findViewById(lanrilor.soundspeaker.louder.R.id.faq_guide_panel),
            root.findViewById(lanrilor.soundspeaker.louder.R.id.faq_guide_detail)
        )
    }
}

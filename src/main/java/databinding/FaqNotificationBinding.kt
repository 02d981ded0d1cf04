/*
 * Inflates the step-two body and binds two status rows plus the intro text and guide block. The
 * first row's fields hold the media-permission row, its check icon and status text; the second
 * row's fields hold the battery-exemption row, its text, check icon and status. The field names
 * follow other screens, so use the ids to tell the rows apart.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import container.ComponentContainer
import lanrilor.soundspeaker.louder.R
import style.ViewStyle

/** Body of FAQ step 2 (media permission and battery exemption status rows). Layout faq_c. */
class FaqNotificationBinding private constructor(override val root: View) : ViewStyle {
    @JvmField val tvIntroText: AppCompatTextView = root.findViewById(R.id.faq_body_text)
    /**
     * The media row, not a ready-to-use marker.
     */
    @JvmField val llReadyUse: LinearLayout = root.findViewById(R.id.faq_media_row)
    /**
     * Check icon of the media row.
     */
    @JvmField val ivStepAccessibilityCheck: AppCompatImageView = root.findViewById(R.id.faq_media_check)
    @JvmField val tvStepAccessibilityService: AppCompatTextView = root.findViewById(R.id.faq_media_status)
    /**
     * Text of the battery row, despite the field name.
     */
    @JvmField val tvRequirePermissionGuide: AppCompatTextView = root.findViewById(R.id.faq_battery_text)
    @JvmField val llStepAccessibilityService: LinearLayout = root.findViewById(R.id.faq_battery_row)
    /**
     * Check icon of the battery row.
     */
    @JvmField val ivCheckAccessibilityPermissions: AppCompatImageView = root.findViewById(R.id.faq_battery_check)
    @JvmField val tvCompleted: AppCompatTextView = root.findViewById(R.id.faq_battery_status)
    /**
     * Layout faq_c must include the faq_guide ids.
     */
    @JvmField val guideLayout: ComponentContainer = ComponentContainer.bind(root)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqNotificationBinding =
            FaqNotificationBinding(inflater.inflate(R.layout.faq_c, null, false))
    }
}

/*
 * Inflates the battery-step body without a parent and resolves its text, prepare view, premium
 * view and guide block as the instance is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import container.ComponentContainer
import lanrilor.soundspeaker.louder.R
import style.ViewStyle

/** Body of FAQ step 1 (battery optimisation; premium hint). Layout faq_b. */
class FaqBatteryBinding private constructor(override val root: View) : ViewStyle {
    @JvmField val tvHiWelcomeBatterySetting: AppCompatTextView = root.findViewById(R.id.faq_body_text)
    /**
     * Typed only as View, so callers can toggle it but not use it as text.
     */
    @JvmField val tvPrepare: View = root.findViewById(R.id.faq_prepare)
    @JvmField val flDark: View = root.findViewById(R.id.faq_premium_done)
    /**
     * Layout faq_b must include the faq_guide views for this lookup.
     */
    @JvmField val guideLayout: ComponentContainer = ComponentContainer.bind(root)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqBatteryBinding =
            FaqBatteryBinding(inflater.inflate(R.layout.faq_b, null, false))
    }
}

/*
 * Inflates the accessibility-step body with no parent and looks up its views in field
 * initialisers, so every field is set once inflate returns; root stays unattached until a caller
 * adds it somewhere.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import container.ComponentContainer
import lanrilor.soundspeaker.louder.R
import style.ViewStyle

/** Body of an FAQ step (accessibility service). Layout faq_e. */
class FaqAccessibilityBinding private constructor(override val root: View) : ViewStyle {
    @JvmField val tvHiWelcomeAccessibilitySetting: AppCompatTextView = root.findViewById(R.id.faq_body_text)
    /**
     * The guide block is bound from this same root, so layout faq_e must contain the faq_guide
     * ids.
     */
    @JvmField val guideLayout: ComponentContainer = ComponentContainer.bind(root)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqAccessibilityBinding =
            FaqAccessibilityBinding(inflater.inflate(R.layout.faq_e, null, false))
    }
}

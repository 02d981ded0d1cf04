/*
 * Inflates the whole guide screen without a parent and looks up every view once while the instance
 * is built. The buttons, the scroll area and the four step rows are then ready as plain fields.
 * Each step row pairs a root, a FrameLayout the step's body binding is added into, a title and an
 * arrow; only steps one to three have an indicator view. Two fields are second names for views
 * already bound rather than views of their own.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import lanrilor.soundspeaker.louder.R
import style.ViewStyle

/**
 * Binding of the FAQ / permission-guide screen (layout faq). Each step row has a root, a title with
 * an arrow, a container the step's body goes into, and (steps 1-3) an indicator under it.
 */
class FaqBinding private constructor(override val root: View) : ViewStyle {
    @JvmField val okLayout: View = root.findViewById(R.id.faq_ok_layout)
    @JvmField val mtbOk: View = root.findViewById(R.id.faq_ok)
    @JvmField val mtbSettings: View = root.findViewById(R.id.faq_settings)
    @JvmField val scrollView: ScrollView = root.findViewById(R.id.faq_scroll)
    /**
     * The same ScrollView as scrollView, so both names point at one view.
     */
    @JvmField val content: ScrollView = scrollView
    @JvmField val firstStartGuideActivity: View = root.findViewById(R.id.faq_first_start)
    @JvmField val textColorSetting: AppCompatTextView = root.findViewById(R.id.faq_setting_title)
    @JvmField val mixRemoveAdLabel: View = root.findViewById(R.id.faq_remove_ad_label)
    @JvmField val openFaq: View = root.findViewById(R.id.faq_open_feedback)
    @JvmField val vipImage: AppCompatImageView = root.findViewById(R.id.vip_image)
    /**
     * The same view as vipImage; hiding one hides the other.
     */
    @JvmField val bottomHint: View = vipImage

    @JvmField val stepOneRoot: View = root.findViewById(R.id.faq_step_one_root)
    /**
     * Despite its name this is the FrameLayout container that takes the step's body view, not a
     * text view.
     */
    @JvmField val tvStepOne: FrameLayout = root.findViewById(R.id.faq_step_one_container)
    /**
     * Holds the step's title text; the body goes into the container above.
     */
    @JvmField val stepOneContent: AppCompatTextView = root.findViewById(R.id.faq_step_one_title)
    @JvmField val ivArrowOne: AppCompatImageView = root.findViewById(R.id.faq_step_one_arrow)
    @JvmField val stepOnePagerIndicator: View = root.findViewById(R.id.faq_step_one_indicator)

    @JvmField val stepTwoRoot: View = root.findViewById(R.id.faq_step_two_root)
    @JvmField val tvStepTwo: FrameLayout = root.findViewById(R.id.faq_step_two_container)
    @JvmField val stepTwoContent: AppCompatTextView = root.findViewById(R.id.faq_step_two_title)
    @JvmField val ivArrowTwo: AppCompatImageView = root.findViewById(R.id.faq_step_two_arrow)
    @JvmField val stepTwoPagerIndicator: View = root.findViewById(R.id.faq_step_two_indicator)

    @JvmField val stepThreeRoot: View = root.findViewById(R.id.faq_step_three_root)
    @JvmField val tvStepThree: FrameLayout = root.findViewById(R.id.faq_step_three_container)
    @JvmField val stepThreeContent: AppCompatTextView = root.findViewById(R.id.faq_step_three_title)
    @JvmField val ivArrowThree: AppCompatImageView = root.findViewById(R.id.faq_step_three_arrow)
    @JvmField val stepThreePagerIndicator: View = root.findViewById(R.id.faq_step_three_indicator)

    /**
     * Step four has no indicator view in this binding.
     */
    @JvmField val stepFourRoot: View = root.findViewById(R.id.faq_step_four_root)
    @JvmField val tvStepFour: FrameLayout = root.findViewById(R.id.faq_step_four_container)
    @JvmField val stepFourContent: AppCompatTextView = root.findViewById(R.id.faq_step_four_title)
    @JvmField val ivArrowFour: AppCompatImageView = root.findViewById(R.id.faq_step_four_arrow)

    companion object {
        // Inflated with a null parent and attachToRoot false, so the caller must set root as
        // content or add it itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FaqBinding =
            FaqBinding(inflater.inflate(R.layout.faq, null, false))
    }
}

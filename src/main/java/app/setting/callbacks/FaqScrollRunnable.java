/*
 * Recomputes whether the FAQ screen's bottom hint should show by passing the binding's scroll view
 * and VIP image to FaqActivity.updateBottomHintVisibility when run. The activity and binding are
 * captured at construction, so the runnable can be posted and run later against the same views.
 * The kind value picks a branch, but all three branches make the same call.
 */
package app.setting.callbacks;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;

import lanrilor.soundspeaker.louder.setting.FaqActivity;

public final class FaqScrollRunnable implements Runnable {

    /**
     * Branch selector: 0, 1 and every other value lead to the same static call, so any int is
     * accepted.
     */
    public final int kind;

    public final FaqActivity activity;

    /**
     * Source of the scroll view and VIP image; both are read from the binding each time run
     * executes, not at construction.
     */
    public final databinding.FaqBinding binding;

    public FaqScrollRunnable(FaqActivity faqActivity, databinding.FaqBinding faqBinding, int kind) {
        this.kind = kind;
        this.activity = faqActivity;
        this.binding = faqBinding;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FaqActivity faqActivity = this.activity;
        databinding.FaqBinding faqBinding = this.binding;
        switch (this.kind) {
            case 0:
                int defaultFlag = FaqActivity.DEFAULT_FLAG;
                ScrollView scrollView = faqBinding.scrollView;
                AppCompatImageView vipImage = faqBinding.vipImage;
                // getClass() throws NullPointerException if the captured activity is null, so a
                // null activity fails here before the static update runs.
                faqActivity.getClass();
                FaqActivity.updateBottomHintVisibility(scrollView, vipImage);
                return;
            case 1:
                int defaultFlag2 = FaqActivity.DEFAULT_FLAG;
                ScrollView scrollView2 = faqBinding.scrollView;
                AppCompatImageView vipImage2 = faqBinding.vipImage;
                faqActivity.getClass();
                FaqActivity.updateBottomHintVisibility(scrollView2, vipImage2);
                return;
            default:
                int defaultFlag3 = FaqActivity.DEFAULT_FLAG;
                ScrollView scrollView3 = faqBinding.scrollView;
                AppCompatImageView vipImage3 = faqBinding.vipImage;
                faqActivity.getClass();
                FaqActivity.updateBottomHintVisibility(scrollView3, vipImage3);
                return;
        }
    }
}

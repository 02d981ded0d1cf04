/*
 * Fronts an EmojiTextViewHelper and forwards transformation and filter work only while
 * EmojiCompat.k is set. Otherwise it returns the inputs unchanged and ignores transformation
 * updates.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewDelegate extends app.text.PackageUtils {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewDelegate(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public final TransformationMethod wrapTransformation(
            TransformationMethod transformationMethod) {
        return EmojiCompat.k == null ? transformationMethod
                : helper.wrapTransformation(transformationMethod);
    }

    @Override
    public final InputFilter[] updateFilters(InputFilter[] inputFilterArr) {
        return EmojiCompat.k == null ? inputFilterArr : helper.updateFilters(inputFilterArr);
    }

    @Override
    public final boolean isSelected() {
        // Reports the helper's flag even when EmojiCompat.k is unset, so it reflects the last
        // value given to setEnabled.
        return helper.enabled;
    }

    @Override
    public final void updateTransformation(boolean z) {
        if (EmojiCompat.k != null) {
            helper.updateTransformation(z);
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        // Without EmojiCompat.k only the flag is stored. The helper's setEnabled, which rewrites
        // the TextView's transformation and filters, is skipped.
        if (EmojiCompat.k == null) {
            helper.enabled = z;
        } else {
            helper.setEnabled(z);
        }
    }
}

/*
 * Turns emoji handling on or off for one TextView. It wraps or unwraps the TransformationMethod in
 * EmojiTransformationMethod, and adds or removes its ForegroundTracker input filter. setEnabled
 * stores the flag and then applies both changes to the view. updateTransformation reapplies only
 * the transformation, and only when passed true.
 */
package app.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends app.text.PackageUtils {
    /**
     * Starts true. wrapTransformation and updateFilters read it to decide between adding and
     * removing emoji handling.
     */
    public boolean enabled;

    /**
     * One instance per helper. Adding matches it by identity, but disabling removes every
     * ForegroundTracker in the array.
     */
    public final ForegroundTracker filter;

    public final TextView textView;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.filter = new ForegroundTracker(textView);
    }

    @Override
    public final TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
        if (this.enabled) {
            // Methods that are already wrapped are returned as they are, so wrapping never nests.
            // Password transformations are also never wrapped.
            return ((transformationMethod instanceof EmojiTransformationMethod)
                    || (transformationMethod instanceof PasswordTransformationMethod))
                    ? transformationMethod : new EmojiTransformationMethod(transformationMethod);
        }
        // When disabled, only one layer of wrapping is removed, giving back the wrapped method,
        // which may be null.
        if (transformationMethod instanceof EmojiTransformationMethod) {
            return ((EmojiTransformationMethod) transformationMethod).delegate;
        }
        return transformationMethod;
    }

    @Override
    public final InputFilter[] updateFilters(InputFilter[] inputFilterArr) {
        if (this.enabled) {
            // Append the emoji filter unless it is already present
            int length = inputFilterArr.length;
            int i = 0;
            // Scans for this helper's own filter. For example, filters [A, B] give a new array [A,
            // B, filter], and [A, filter] returns the same array.
            while (true) {
                ForegroundTracker foregroundTracker = this.filter;
                if (i < length) {
                    if (inputFilterArr[i] == foregroundTracker) {
                        break;
                    }
                    i++;
                } else {
                    InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length + 1];
                    System.arraycopy(inputFilterArr, 0, inputFilterArr2, 0, length);
                    inputFilterArr2[length] = foregroundTracker;
                    return inputFilterArr2;
                }
            }
            return inputFilterArr;
        } else {
            // Remove every emoji filter
            SparseArray sparseArray = new SparseArray(1);
            for (int i2 = 0; i2 < inputFilterArr.length; i2++) {
                InputFilter inputFilter = inputFilterArr[i2];
                if (inputFilter instanceof ForegroundTracker) {
                    sparseArray.put(i2, inputFilter);
                }
            }
            if (sparseArray.size() != 0) {
                int length = inputFilterArr.length;
                InputFilter[] inputFilterArr3 = new InputFilter[inputFilterArr.length - sparseArray.size()];
                int i3 = 0;
                for (int i4 = 0; i4 < length; i4++) {
                    if (sparseArray.indexOfKey(i4) < 0) {
                        inputFilterArr3[i3] = inputFilterArr[i4];
                        i3++;
                    }
                }
                inputFilterArr = inputFilterArr3;
            }
            return inputFilterArr;
        }
    }

    @Override
    public final boolean isSelected() {
        return this.enabled;
    }

    @Override
    public final void updateTransformation(boolean z) {
        if (z) {
            TextView textView = this.textView;
            textView.setTransformationMethod(
                    wrapTransformation(textView.getTransformationMethod()));
        }
    }

    @Override
    public final void setEnabled(boolean z) {
        this.enabled = z;
        TextView textView = this.textView;
        textView.setTransformationMethod(wrapTransformation(textView.getTransformationMethod()));
        // Filters are rebuilt from the view's current array, so filters added by other code stay
        // in place.
        textView.setFilters(updateFilters(textView.getFilters()));
    }
}

// Stand-in for the vendor rate widget's ripple view behind the rating stars: keeps the ripple
// values the dialog animates (index 0..3) and draws nothing.
package app.tool360.rate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StarRippleView extends View {
    public boolean animating;
    public final float[] values = new float[4];

    public StarRippleView(Context context) {
        super(context);
    }

    public StarRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int index, float value) {
        values[index] = value;
        invalidate();
    }
}

/*
 * Small static helpers for points, clamping, floor modulo and interpolation, plus a key-path match
 * that adds a resolved entry to a list.
 */
package drawing;

import android.graphics.PointF;

import helpers.TextFormatter;
import i1.k_2;
import l1.e_2;

import java.util.ArrayList;

public abstract class MathUtils {
    /**
     * A single shared, mutable point; any caller may overwrite it.
     */
    public static final PointF tempPoint;

    static {
        tempPoint = new PointF();
    }

    public static PointF addPoints(final PointF pointF, final PointF pointF2) {
        return new PointF(pointF.x + pointF2.x, pointF.y + pointF2.y);
    }

    /**
     * The first argument is the value, and the result is limited to the range [b, a]. Example:
     * clamp(5, 0, 3) gives 3. If b is greater than a, the result is b.
     */
    public static float clamp(float max, final float b, final float a) {
        max = Math.min(max, a);
        max = Math.max(b, max);
        return max;
    }

    // Floor modulo of the integer parts of both values.
    public static int mod(final float value, final float divisor) {
        int adjust;
        // An adjustment is needed only when the division is inexact and the signs differ. Example:
        // mod(-7, 3) gives quotient -2, which is adjusted to -3, so the result is -7 + 9 = 2. A
        // divisor that truncates to 0 makes this division throw ArithmeticException.
        if ((int)value / (int)divisor * (int)divisor == (int)value || (((int)value ^ (int)divisor) >= 0)) {
            adjust = 0;
        } else {
            adjust = 1;
        }
        final int intValue = (int)value;
        final int intDivisor = (int)divisor;
        final int quotient = intValue / intDivisor;
        if (adjust != 0) {
            adjust = -1;
        } else {
            adjust = 0;
        }
        return intValue - intDivisor * (quotient + adjust);
    }

    /**
     * The result comes entirely from TextFormatter.blend, called with arguments (b, a, percentage,
     * a).
     */
    public static float lerp(final float a, final float b, final float percentage) {
        return TextFormatter.blend(b, a, percentage, a);
    }

    /**
     * A list entry is added only when keyPath.a accepts the content name at this depth. The entry
     * copies parent, appends the name, then wraps that copy with b set to the content.
     */
    public static void addMatchingNode(final e_2 keyPath, final int depth, final ArrayList list, final e_2 parent, final k_2 content) {
        if (keyPath.a(depth, content.getName())) {
            final String name = content.getName();
            final e_2 extended = new e_2(parent);
            extended.a.add(name);
            final e_2 resolved = new e_2(extended);
            resolved.b = content;
            list.add(resolved);
        }
    }
}

/*
 * Path and canvas helpers that reuse one scratch PathMeasure, two Paths and a float array per
 * thread, taken from ThreadLocalCache instances. Its main routine trims a path in place to a
 * fractional window of its length, shifted by an offset and wrapped across the path's end. Other
 * helpers close a Closeable quietly, read the system density, estimate a matrix's scale and save a
 * canvas layer.
 */
package drawing;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;

import cache.ThreadLocalCache;

import java.io.Closeable;

public abstract class PathUtils {
    public static final float HALF_SQRT2;
    public static final ThreadLocalCache matrixCache;
    public static final ThreadLocalCache measureCache;
    public static final ThreadLocalCache pathCache;
    public static final ThreadLocalCache tempPathCache;

    static {
        // About 0.7071, so the point (h, h) lies at distance 1 from the origin.
        HALF_SQRT2 = (float)(Math.sqrt(2.0) / 2.0);
        measureCache = new ThreadLocalCache(4);
        pathCache = new ThreadLocalCache(5);
        tempPathCache = new ThreadLocalCache(6);
        matrixCache = new ThreadLocalCache(7);
    }

    /**
     * start and end are fractions of the path length and offset shifts both of them. The result
     * replaces path in place.
     */
    public static void trimPath(final Path path, final float start, final float end, final float offset) {
        final PathMeasure pathMeasure = (PathMeasure) measureCache.get();
        final Path path2 = (Path) pathCache.get();
        final Path path3 = (Path) tempPathCache.get();
        pathMeasure.setPath(path, false);
        final float length = pathMeasure.getLength();
        // start = 1 with end = 0 leaves the path unchanged, as do paths shorter than 1 and windows
        // spanning nearly the full length.
        if (start != 1.0f || end != 0.0f) {
            if (!(length < 1.0f) && !(Math.abs(end - start - 1.0f) < 0.01)) {
                final float startLength = length * start;
                final float endLength = end * length;
                final float min = Math.min(startLength, endLength);
                final float max = Math.max(startLength, endLength);
                final float offsetLength = offset * length;
                // Example: length 100, start 0.2, end 0.6 and offset 0.5 give 20 and 60, shifted
                // to 70 and 110.
                float newStart = min + offsetLength;
                float newEnd = max + offsetLength;
                // Both ends are wrapped only when both are past the length. Wrapping uses integer
                // floor modulo, which drops fractional parts.
                if (newStart >= length && newEnd >= length) {
                    newStart = MathUtils.mod(newStart, length);
                    newEnd = MathUtils.mod(newEnd, length);
                }
                if (newStart < 0.0f) {
                    // Example: -30 with length 100 wraps to 70.
                    newStart = MathUtils.mod(newStart, length);
                }
                if (newEnd < 0.0f) {
                    newEnd = MathUtils.mod(newEnd, length);
                }
                if (newStart == newEnd) {
                    // A zero-length window empties the path.
                    path.reset();
                    j4.b_2.j();
                    return;
                }
                float segmentStart = newStart;
                if (newStart >= newEnd) {
                    // A window that crosses the path's start gets a negative start. Example: 70 to
                    // 20 becomes -30 to 20; PathMeasure clamps this to 0 to 20, and the else
                    // branch adds 70 to 100.
                    segmentStart = newStart - length;
                }
                path2.reset();
                pathMeasure.getSegment(segmentStart, newEnd, path2, true);
                if (newEnd > length) {
                    path3.reset();
                    // For the 70-to-110 example, the first segment is clamped to 70 to 100, and
                    // this adds 0 to 10.
                    pathMeasure.getSegment(0.0f, newEnd % length, path3, true);
                    path2.addPath(path3);
                }
                else if (segmentStart < 0.0f) {
                    path3.reset();
                    pathMeasure.getSegment(segmentStart + length, length, path3, true);
                    path2.addPath(path3);
                }
                path.set(path2);
            }
        }
        j4.b_2.j();
    }

    /**
     * A null argument is ignored, runtime exceptions are rethrown and checked exceptions are
     * swallowed.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (Exception e) {
            // ignored
        }
    }

    public static float getDensity() {
        // Reads the system density from system resources, not from any activity's configuration.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * The points (0,0) and (h,h) are one unit apart, so the mapped distance is the matrix's scale
     * along the diagonal. Example: a uniform 2x scale returns 2. The per-thread array is
     * overwritten on each call.
     */
    public static float getMatrixScale(final Matrix matrix) {
        final float[] array = (float[]) matrixCache.get();
        array[1] = (array[0] = 0.0f);
        array[3] = (array[2] = PathUtils.HALF_SQRT2);
        matrix.mapPoints(array);
        return (float)Math.hypot(array[2] - array[0], array[3] - array[1]);
    }

    public static void saveLayerCompat(final Canvas canvas, final RectF rectF, final Paint paint) {
        // The save count returned by saveLayer is discarded, so the caller must restore the canvas
        // itself.
        canvas.saveLayer(rectF, paint);
        j4.b_2.j();
    }
}

/*
 * Receives results from an image load and sends each one to the object chosen by kind. That object
 * is a fragment's placeholder view, a callback function, or a ProgressView whose stroke is painted
 * with the bitmap, which is stretched to fit the view. Only the callback kind reacts when a load
 * is cleared.
 */
package app.media.control;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import image.ImageTarget;
import lanrilor.soundspeaker.louder.media.MediaControllerFragment;
import lanrilor.soundspeaker.louder.view.ProgressView;
import kotlin.jvm.functions.Function1;

public final class ImageTargetAdapter<T> extends ImageTarget<T> {
    /**
     * 0 means target is a MediaControllerFragment, 1 a Function1 callback, and any other value a
     * ProgressView. The resource must be a Drawable for 0 and 1 and a Bitmap otherwise, or the
     * casts fail.
     */
    public final int kind;
    public final Object target;

    public ImageTargetAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onResourceReady(Object obj) {
        switch (this.kind) {
            case 0: {
                Drawable drawable = (Drawable) obj;
                AppCompatImageView appCompatImageView = ((MediaControllerFragment) this.target).placeholderImage;
                // Skipped when the fragment's placeholder view is null.
                if (appCompatImageView != null) {
                    appCompatImageView.setImageDrawable(drawable);
                }
                return;
            }
            case 1: {
                Drawable drawable = (Drawable) obj;
                ((Function1<Object, Object>) this.target).invoke(drawable);
                return;
            }
            default:
                Bitmap bitmap = (Bitmap) obj;
                ((ProgressView) this.target).strokePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                Matrix matrix = new Matrix();
                // The (float) cast applies to the view size, so the division is done in floating
                // point. A 200x100 bitmap in a 400x400 view scales by 2.0 and 4.0, which stretches
                // it to fill the view.
                matrix.setScale((float) ((ProgressView) this.target).viewWidth / bitmap.getWidth(), (float) ((ProgressView) this.target).viewHeight / bitmap.getHeight());
                ((ProgressView) this.target).strokePaint.getShader().setLocalMatrix(matrix);
                ((ProgressView) this.target).invalidate();
                return;
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                // The placeholder is forwarded to the same callback that receives loaded
                // drawables, but only when it is non-null.
                if (drawable != null) {
                    ((Function1<Object, Object>) this.target).invoke(drawable);
                }
                return;
            default:
                return;
        }
    }

    private void onErrorCleared(Drawable drawable) {
    }

    private void onPlaceholderCleared(Drawable drawable) {
    }
}

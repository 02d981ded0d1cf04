/*
 * Drives a SwipeDismissBehavior's horizontal drag. X records the pointer and the starting left
 * edge, f clamps movement to the allowed direction, and Z fades the view as it moves away from
 * that start. On release, a0 picks either the start or a full width to one side as the target,
 * then posts a settle runnable. Every position calculation is measured from originalLeft, which X
 * records. Vertical position is pinned to the view's current top.
 */
package app.swipe;

import app.compat.ViewCompatHelper;
import app.swipe.settle.ViewSettleRunnable;

import android.view.View;
import android.view.ViewParent;

import com.bumptech.glide.c_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissDragCallback extends c_2
{
    /**
     * -1 means no pointer is captured. a0 resets the field to -1, and X sets it.
     */
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    public int originalLeft;
    
    public SwipeDismissDragCallback(final SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        this.activePointerId = -1;
    }
    
    @Override
    public final int N(final View view) {
        return view.getWidth();
    }
    
    @Override
    public final void X(final int activePointerId, final View view) {
        this.activePointerId = activePointerId;
        this.originalLeft = view.getLeft();
        final ViewParent parent = view.getParent();
        if (parent != null) {
            // behavior.c is true only during the requestDisallowInterceptTouchEvent call on the
            // parent.
            this.behavior.c = true;
            parent.requestDisallowInterceptTouchEvent(true);
            this.behavior.c = false;
        }
    }
    
    @Override
    public final void Y(final int state) {
    }
    
    @Override
    public final void Z(final View view, final int left, final int top) {
        final float width = view.getWidth();
        final SwipeDismissBehavior behavior = this.behavior;
        final float fadeStartFraction = behavior.e;
        final float fadeEndFraction = behavior.f;
        final float fadeStart = width * fadeStartFraction;
        final float fadeEnd = view.getWidth() * fadeEndFraction;
        // For example, with width 100, e 0.1 and f 0.6, the fade runs from 10 to 60. A distance of
        // 35 then gives alpha 1 - 25/50 = 0.5.
        final float distance = Math.abs(left - this.originalLeft);
        if (distance <= fadeStart) {
            view.setAlpha(1.0f);
        }
        else if (distance >= fadeEnd) {
            view.setAlpha(0.0f);
        }
        else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - (distance - fadeStart) / (fadeEnd - fadeStart)), 1.0f));
        }
    }
    
    @Override
    public final void a0(final View view, final float xVelocity, final float yVelocity) {
        this.activePointerId = -1;
        final int width = view.getWidth();
        final SwipeDismissBehavior behavior = this.behavior;
        boolean dismiss = true;
        int targetLeft;
        settle: {
            if (xVelocity != 0.0f) {
                final WeakHashMap animatorMap = ViewCompatHelper.animatorMap;
                // Direction 2 accepts any fling. Direction 0 accepts rightward flings, or leftward
                // ones in RTL, and direction 1 is the mirror of that. Any other value sends every
                // fling back.
                final boolean rtl = view.getLayoutDirection() == 1;
                final int direction = behavior.d;
                // Flings outside the allowed swipe direction snap back
                if (direction != 2 && (direction == 0 ? (rtl ? !(xVelocity < 0.0f) : !(xVelocity > 0.0f))
                        : (direction != 1 || (rtl ? !(xVelocity > 0.0f) : !(xVelocity < 0.0f))))) {
                    targetLeft = this.originalLeft;
                    dismiss = false;
                    break settle;
                }
            }
            else {
                final int distance = view.getLeft() - this.originalLeft;
                // A release without velocity dismisses only once the view has moved half its
                // width. For example, with width 200, a move of 80 snaps back and a move of 120
                // dismisses.
                final int threshold = Math.round(view.getWidth() * 0.5f);
                if (Math.abs(distance) < threshold) {
                    targetLeft = this.originalLeft;
                    dismiss = false;
                    break settle;
                }
            }
            // Zero or positive velocity goes to the side the view already sits on. Negative
            // velocity always goes left by one width.
            if (!(xVelocity < 0.0f)) {
                final int left = view.getLeft();
                final int startLeft = this.originalLeft;
                if (left >= startLeft) {
                    targetLeft = startLeft + width;
                }
                else {
                    targetLeft = this.originalLeft - width;
                }
            }
            else {
                targetLeft = this.originalLeft - width;
            }
        }
        // The settle runnable, which carries the dismiss flag, is posted only when behavior.a.n
        // accepts the target position.
        if (behavior.a.n(targetLeft, view.getTop())) {
            final ViewSettleRunnable settleRunnable = new ViewSettleRunnable(behavior, view, dismiss);
            final WeakHashMap animatorMap = ViewCompatHelper.animatorMap;
            view.postOnAnimation(settleRunnable);
        }
    }
    
    @Override
    public final int f(final int requestedLeft, final View view) {
        final WeakHashMap animatorMap = ViewCompatHelper.animatorMap;
        final boolean rtl = view.getLayoutDirection() == 1;
        final int direction = this.behavior.d;
        int left;
        int maxLeft;
        if (direction == 0) {
            if (rtl) {
                left = this.originalLeft - view.getWidth();
                maxLeft = this.originalLeft;
            }
            else {
                left = this.originalLeft;
                maxLeft = left + view.getWidth();
            }
        }
        else if (direction != 1) {
            left = this.originalLeft - view.getWidth();
            maxLeft = this.originalLeft + view.getWidth();
        }
        else if (rtl) {
            left = this.originalLeft;
            maxLeft = left + view.getWidth();
        }
        else {
            left = this.originalLeft - view.getWidth();
            maxLeft = this.originalLeft;
        }
        // For example, with originalLeft 0, width 300 and direction 0 in LTR, a request of -50
        // becomes 0 and a request of 400 becomes 300.
        return Math.min(Math.max(left, requestedLeft), maxLeft);
    }
    
    @Override
    public final int g(final int top, final View view) {
        return view.getTop();
    }
    
    @Override
    public final boolean i0(final int pointerId, final View view) {
        final int capturedPointerId = this.activePointerId;
        // A new pointer is refused while another one is captured, and behavior.r(view) must also
        // agree.
        return (capturedPointerId == -1 || capturedPointerId == pointerId) && this.behavior.r(view);
    }
}

/*
 * Draws a white ring whose arc shrinks linearly from full to empty over countdownTime
 * milliseconds. The remaining field is set by the animator or by setProgress, and onDraw reads it.
 * When the countdown runs out on its own, the listener's finish is called; cancelling or detaching
 * stops it with no call.
 */
package com.mivomex.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that empties over the countdown time; the listener hears when it has run out.
 */
public class RewardCountDownView extends View {

    /**
     * Called only when the countdown runs to zero, never after a cancel.
     */
    public interface OnFinishCountDown {
        void finish();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Milliseconds for a full countdown; read only when startCountdown begins, so a change affects
     * the next start.
     */
    private int countdownTime = 5000;
    /**
     * Fraction of the ring still shown, from 1 full down to 0 empty.
     */
    private float remaining;
    private ValueAnimator animator;
    private OnFinishCountDown listener;

    public RewardCountDownView(Context context) {
        this(context, null);
    }

    public RewardCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // Stroke width is 3dp converted to pixels with the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setCountdownTime(int millis) {
        countdownTime = millis;
    }

    public void setCountDownListener(OnFinishCountDown listener) {
        this.listener = listener;
    }

    /**
     * Starts again from a full ring.
     */
    public void startCountdown() {
        // Stops and discards any running countdown first, so two animators never drive remaining
        // at once.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(countdownTime);
        animator.setInterpolator(new LinearInterpolator());
        // Each frame stores the animated fraction and redraws.
        animator.addUpdateListener(animation -> {
            remaining = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new CustomAnimatorListener() {
            // This flag belongs to this one animator only. ValueAnimator also calls onAnimationEnd
            // after a cancel, and the flag keeps that call from reaching the listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.finish();
                }
            }
        });
        animator.start();
    }

    /**
     * Shows the ring at this fraction (0 empty, 1 full) without animating.
     */
    public void setProgress(float progress) {
        // A running countdown overwrites this value on its next frame.
        remaining = progress;
        invalidate();
    }

    public void setBackGround(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Stops the countdown without telling the listener.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resetting remaining to 0 hides the ring, since onDraw draws nothing at 0.
        remaining = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling when detached stops the animator from updating a view that is off screen.
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (remaining <= 0f) {
            return;
        }
        // The arc is inset by half the stroke width so the stroke is not clipped at the view's
        // edges.
        float inset = paint.getStrokeWidth() / 2;
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise. With remaining
        // 0.25 the sweep is 90 degrees, a quarter ring.
        canvas.drawArc(arcBounds, -90f, 360f * remaining, false, paint);
    }
}

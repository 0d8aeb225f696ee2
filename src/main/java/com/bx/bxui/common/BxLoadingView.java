/*
 * Draws a spinning loading indicator: twelve spokes round the centre of a square view, fading from
 * faint to opaque, with the whole ring turned 30 degrees per animation step. A ValueAnimator
 * cycles currentStep from 0 to 11 and each update redraws. onDraw then rotates the spokes by
 * currentStep times 30 degrees. The animation starts when the view is attached or becomes visible
 * and is torn down when it is detached or hidden.
 */
package com.bx.bxui.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.bx.bxui.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ScreenUtil;

public class BxLoadingView extends View {
    private static final int ANGLE_STEP = 30;
    /**
     * 360 / 30 gives 12 spokes, which is also the number of animation steps per turn.
     */
    private static final int SPOKE_COUNT = 360 / ANGLE_STEP;
    private ValueAnimator animator;
    /**
     * Step index written by updateListener and read by onDraw, in the range 0 to SPOKE_COUNT - 1.
     */
    private int currentStep = 0;
    /**
     * Side length in pixels of the square view; it also sets the spoke width and length.
     */
    private int size;
    private Paint paint;
    private int color;

    public BxLoadingView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BxLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.QMUILoadingStyle);
    }

    public BxLoadingView(Context context, int size, int color) {
        super(context);
        AppMethodBeat.i(26055);
        this.size = size;
        this.color = color;
        initPaint();
        AppMethodBeat.o(26055);
    }

    public BxLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(26054);
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView, defStyle, 0);
        this.size = a.getDimensionPixelSize(R.styleable.BxLoadingView_loading_view_size, ScreenUtil.dp2px(32.0F));
        // A missing colour defaults to -1, which as an ARGB int is opaque white.
        this.color = a.getInt(R.styleable.QMUILoadingView_android_color, -1);
        a.recycle();
        this.initPaint();
        AppMethodBeat.o(26054);
    }


    private void initPaint() {
        AppMethodBeat.i(26056);
        this.paint = new Paint();
        this.paint.setColor(this.color);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        AppMethodBeat.o(26056);
    }

    public void setColor(int color) {
        AppMethodBeat.i(26057);
        this.color = color;
        this.paint.setColor(color);
        this.invalidate();
        AppMethodBeat.o(26057);
    }

    public void setSize(int size) {
        AppMethodBeat.i(26057);
        this.size = size;
        this.requestLayout();
        AppMethodBeat.o(26057);
    }

    public void startAnimation() {
        AppMethodBeat.i(26056);
        if (this.animator == null) {
            // Animates 0 to 11 over 600 ms at a linear rate, restarting forever: repeat mode 1 is
            // RESTART and count -1 is INFINITE.
            this.animator = ValueAnimator.ofInt(0, SPOKE_COUNT - 1);
            this.animator.addUpdateListener(this.updateListener);
            this.animator.setDuration(600L);
            this.animator.setRepeatMode(1);
            this.animator.setRepeatCount(-1);
            this.animator.setInterpolator(new LinearInterpolator());
            this.animator.start();
        } else if (!this.animator.isStarted()) {
            this.animator.start();
        }
        AppMethodBeat.o(26056);
    }

    public void stopAnimation() {
        AppMethodBeat.i(26056);
        if (this.animator != null) {
            // Listeners are removed and the reference cleared so a later startAnimation builds a
            // fresh animator; with no animator this does nothing.
            this.animator.removeUpdateListener(this.updateListener);
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
            this.animator = null;
        }
        AppMethodBeat.o(26056);
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        public void onAnimationUpdate(ValueAnimator animation) {
            AppMethodBeat.i(26053);
            currentStep = (Integer) animation.getAnimatedValue();
            invalidate();
            AppMethodBeat.o(26053);
        }
    };

    private void drawSpokes(Canvas canvas, int rotate) {
        AppMethodBeat.i(26058);
        // For size 96, lineWidth is 96 / 12 = 8 and lineLength is 96 / 6 = 16. The canvas is then
        // turned by rotate about the centre, and the origin is moved there.
        int lineWidth = this.size / SPOKE_COUNT;
        int lineLength = this.size / 6;
        this.paint.setStrokeWidth((float) lineWidth);
        canvas.rotate((float) rotate, (float) (this.size / 2), (float) (this.size / 2));
        canvas.translate((float) (this.size / 2), (float) (this.size / 2));

        for (int i = 0; i < SPOKE_COUNT; ++i) {
            canvas.rotate(ANGLE_STEP);
            // Alpha rises with i, from (1 × 255) / 12 = 21 for the first spoke to 255 for the
            // twelfth, so the brightest spoke marks the head of the spin.
            this.paint.setAlpha((int) ((float) (i + 1) * 255.0F / (float) SPOKE_COUNT));
            // Moves out to the rim less half a stroke (for size 96: -48 + 4 = -44), draws inward
            // by lineLength, then moves back. The twelve 30 degree turns add up to a full circle.
            canvas.translate(0.0F, (float) (-this.size / 2 + lineWidth / 2));
            canvas.drawLine(0.0F, 0.0F, 0.0F, (float) lineLength, this.paint);
            canvas.translate(0.0F, (float) (this.size / 2 - lineWidth / 2));
        }

        AppMethodBeat.o(26058);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(26059);
        // Ignores the measure specs and always asks for size by size.
        this.setMeasuredDimension(this.size, this.size);
        AppMethodBeat.o(26059);
    }

    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(26060);
        super.onDraw(canvas);
        // 31 is Canvas.ALL_SAVE_FLAG; restoreToCount undoes the rotations and translations
        // drawSpokes leaves on the canvas.
        int saveCount = canvas.saveLayer(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), (Paint) null, 31);
        this.drawSpokes(canvas, this.currentStep * ANGLE_STEP);
        canvas.restoreToCount(saveCount);
        AppMethodBeat.o(26060);
    }

    protected void onAttachedToWindow() {
        AppMethodBeat.i(26056);
        super.onAttachedToWindow();
        this.startAnimation();
        AppMethodBeat.o(26056);
    }

    protected void onDetachedFromWindow() {
        AppMethodBeat.i(26056);
        super.onDetachedFromWindow();
        this.stopAnimation();
        AppMethodBeat.o(26056);
    }

    protected void onVisibilityChanged(@NonNull View changeView, int visibility) {
        AppMethodBeat.i(26061);
        super.onVisibilityChanged(changeView, visibility);
        // INVISIBLE or GONE stops the animation and discards the animator; VISIBLE starts or
        // resumes it.
        if (visibility == View.VISIBLE) {
            this.startAnimation();
        } else {
            this.stopAnimation();
        }
        AppMethodBeat.o(26061);
    }
}

/*
 * Draws a two-handle range selector and turns drags on a handle into new offsets. ACTION_DOWN
 * picks the handle within handleWidth of the touch. Each ACTION_MOVE shifts that handle's offset
 * by the finger's change in x, clamped so it stays on the track and at least minInterval from the
 * other handle, then reports both offsets to the OnScrollBorderListener and redraws. The listener
 * also hears a grab (0) and a release (1). setOffsets places the handles from outside, with no
 * clamping and no report.
 */
package com.velvatra.android.luxalbum.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * Selection bar with two handles over the thumbnail strip. Offsets are the distances of the left
 * handle from the bar's left end and of the right handle from its right end; the handles stay at
 * least minInterval apart.
 */
public class RangeSeekBarView extends View {
    /**
     * Used both as the inset of the track at each end and as the touch reach around each handle;
     * the white handle drawn in onDraw is only half this wide.
     */
    public static final int handleWidth = LuxScreenUtil.dp2px(26);
    public Paint paint;
    public float leftOffset;
    public float rightOffset;
    /**
     * Smallest gap in px between the handles; it is enforced only while dragging, and stays 0
     * until setMinInterval is called.
     */
    public int minInterval;
    public OnScrollBorderListener scrollBorderListener;
    /** 0 none, 1 left handle, 2 right handle. */
    public int dragging;
    /**
     * The x of the previous event, so each ACTION_MOVE applies only the change since the last one.
     */
    public float lastTouchX;

    public RangeSeekBarView(Context context) {
        super(context);
        init();
    }

    public RangeSeekBarView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public RangeSeekBarView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    public final void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(LuxScreenUtil.dp2px(2));
    }

    public void setMinInterval(int minInterval) {
        this.minInterval = minInterval;
    }

    public void setOffsets(float leftOffset, float rightOffset) {
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        invalidate();
    }

    public void resetOffsets() {
        setOffsets(0, 0);
    }

    public void setOnScrollBorderListener(OnScrollBorderListener scrollBorderListener) {
        this.scrollBorderListener = scrollBorderListener;
    }

    /**
     * The x where the selection starts: the left inset plus the left offset.
     */
    private float leftX() {
        return handleWidth + leftOffset;
    }

    /**
     * The x where the selection ends; with width 400, handleWidth 78 and rightOffset 50 it is 400
     * - 78 - 50 = 272.
     */
    private float rightX() {
        return getWidth() - handleWidth - rightOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        float left = leftX();
        float right = rightX();
        // Dim what lies outside the selection
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#99313133"));
        canvas.drawRect(0, 0, left, h, paint);
        canvas.drawRect(right, 0, getWidth(), h, paint);
        // The two handles
        paint.setColor(Color.WHITE);
        // Each handle sits outside the selection, against its edge, so the selection rectangle
        // itself stays uncovered.
        canvas.drawRect(left - handleWidth / 2f, 0, left, h, paint);
        canvas.drawRect(right, 0, right + handleWidth / 2f, h, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The frame is inset 1 px at top and bottom so the stroke is not cut off at the view's
        // edges.
        canvas.drawRect(new RectF(left, 1, right, h - 1), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The left handle is tested first, so when a touch is within reach of both
                // handles, the left one is taken.
                if (Math.abs(x - leftX()) <= handleWidth) {
                    dragging = 1;
                } else if (Math.abs(x - rightX()) <= handleWidth) {
                    dragging = 2;
                } else {
                    // Returning false on ACTION_DOWN means this view gets no further events of
                    // that gesture.
                    return false;
                }
                lastTouchX = x;
                if (scrollBorderListener != null) {
                    scrollBorderListener.onScrollBorder(0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastTouchX;
                lastTouchX = x;
                // Room shared by both offsets and the selection. With width 400 and handleWidth
                // 78, track is 244; with rightOffset 50 and minInterval 60, leftOffset can reach
                // at most 244 - 50 - 60 = 134.
                float track = getWidth() - 2f * handleWidth;
                if (dragging == 1) {
                    leftOffset = Math.max(0, Math.min(leftOffset + dx, track - rightOffset - minInterval));
                } else if (dragging == 2) {
                    // The right offset is measured from the right end, so moving the finger left
                    // (negative dx) makes it larger.
                    rightOffset = Math.max(0, Math.min(rightOffset - dx, track - leftOffset - minInterval));
                }
                if (scrollBorderListener != null) {
                    scrollBorderListener.onSeekBarChanged(leftOffset, rightOffset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (scrollBorderListener != null) {
                    scrollBorderListener.onScrollBorder(1);
                }
                return true;
            default:
                // Other actions, such as a second finger, are consumed only while a handle is
                // held.
                return dragging != 0;
        }
    }

    public interface OnScrollBorderListener {
        /** 0 when a handle is grabbed, 1 when it is let go. */
        void onScrollBorder(int direction);

        void onSeekBarChanged(float leftOffset, float rightOffset);
    }
}

/*
 * Draws a strip with a fixed-width selection box that the user drags sideways, dimming the parts
 * outside the box. setStartOffset and setSelectedWidth seed the box, and onLayout turns them into
 * selectionRect the first time a width is known. handleTouch then moves that rectangle and reports
 * drags to an OnScrollBorderListener. onDraw only paints from the fields that layout and touch
 * handling maintain.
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

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.utils.LuxScreenUtil;

public class FixedRangeSeekBarView extends View {
    public Paint paint;
    public RectF selectionRect;
    public OnScrollBorderListener scrollBorderListener;
    public float lastTouchX;
    public boolean isDragging;
    public int viewWidth, viewHeight;
    /**
     * Margin in pixels kept free at each end; drags never move the box into it.
     */
    public static final int handleWidth;
    public float selectedWidth;
    public boolean hasScrolled;
    /**
     * Pixels from the left margin to the initial left edge of the box.
     */
    public int startOffset;

    static {
        AppMethodBeat.i(7981);
        handleWidth = LuxScreenUtil.dpToPx(19.0f);
        AppMethodBeat.o(7981);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchDispatcher.dispatch(new Object[]{new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, false, 14676, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(7976);
        super.onLayout(changed, left, top, right, bottom);
        // A zero viewWidth marks the box as not yet built, so later layouts keep the dragged
        // position. As a result, setStartOffset and setSelectedWidth take effect only if they are
        // called before the first layout with a nonzero width.
        if (this.viewWidth == 0) {
            this.viewWidth = getWidth();
            this.viewHeight = getHeight();
            this.selectionRect = new RectF();
            // Example: if handleWidth were 50 px, then with startOffset 10 and selectedWidth 200
            // the box spans 60 to 260, inset vertically by 2 dp.
            this.selectionRect.left = (float) (this.startOffset + handleWidth);
            this.selectionRect.top = (float) LuxScreenUtil.dpToPx(2.0f);
            this.selectionRect.right = this.selectedWidth + ((float) handleWidth) + ((float) this.startOffset);
            this.selectionRect.bottom = (float) (this.viewHeight - LuxScreenUtil.dpToPx(2.0f));
        }
        AppMethodBeat.o(7976);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 14676, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(7979);
        // Dim the areas left and right of the selection
        this.paint.setColor(Color.parseColor("#99313133"));
        this.paint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF();
        rectF.left = 0.0f;
        rectF.top = 0.0f;
        // Needs selectionRect, which exists only after onLayout has run.
        rectF.right = this.selectionRect.left;
        rectF.bottom = (float) this.viewHeight;
        canvas.drawRect(rectF, this.paint);
        RectF rectF2 = new RectF();
        rectF2.left = this.selectionRect.right;
        rectF2.top = 0.0f;
        rectF2.right = (float) this.viewWidth;
        rectF2.bottom = (float) this.viewHeight;
        canvas.drawRect(rectF2, this.paint);

        // -1 is opaque white as an ARGB int, and the 2 dp stroke set in init outlines the box.
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.selectionRect, this.paint);
        AppMethodBeat.o(7979);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{event}, this, false, 14676, 2);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(7977);
        handleTouch(event);
        // isDragging is true after a down event, so returning it claims the gesture and keeps move
        // and up events coming. After up or cancel it is false.
        boolean z = this.isDragging;
        AppMethodBeat.o(7977);
        return z;
    }

    public final boolean handleTouch(MotionEvent event) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{event}, this, false, 14676, 3);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(7978);
        // Secondary-pointer actions carry other
        // values and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastTouchX = event.getX();
                this.isDragging = true;
                if (this.scrollBorderListener != null) {
                    // State 0 is sent on every touch-down, but state 1 is sent on release only if
                    // a move shifted the box, so a plain tap reports a start without an end.
                    this.scrollBorderListener.onScrollStateChanged(0);
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.lastTouchX = 0.0f;
                this.isDragging = false;
                if (this.hasScrolled && this.scrollBorderListener != null) {
                    this.scrollBorderListener.onScrollStateChanged(1);
                }
                this.hasScrolled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float f = x - this.lastTouchX;
                // Move the selection only while it stays between the handle margins
                if (this.isDragging && this.selectionRect.left + f >= ((float) handleWidth) && this.selectionRect.right + f <= ((float) (this.viewWidth - handleWidth))) {
                    this.selectionRect.left += f;
                    this.selectionRect.right += f;
                    this.hasScrolled = true;
                    if (this.scrollBorderListener != null) {
                        // Reports the box position relative to the left margin, so the leftmost
                        // allowed position gives 0.
                        this.scrollBorderListener.onScrolled(this.selectionRect.left - ((float) handleWidth));
                    }
                    invalidate();
                }
                // Updated even when the move is rejected, so the blocked distance is not added to
                // the next step.
                this.lastTouchX = x;
                break;
        }
        AppMethodBeat.o(7978);
        // onTouchEvent ignores this value and answers with isDragging instead.
        return true;
    }

    public FixedRangeSeekBarView(Context context) {
        super(context);
        AppMethodBeat.i(7967);
        init();
        AppMethodBeat.o(7967);
    }

    public FixedRangeSeekBarView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(7969);
        init();
        AppMethodBeat.o(7969);
    }

    public FixedRangeSeekBarView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        AppMethodBeat.i(7971);
        init();
        AppMethodBeat.o(7971);
    }

    public final void init() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 14676, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(7973);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth((float) LuxScreenUtil.dpToPx(2.0f));
        AppMethodBeat.o(7973);
    }

    /**
     * These setters neither rebuild selectionRect nor redraw the view.
     */
    public void setStartOffset(int offset) {
        this.startOffset = offset;
    }

    public void setSelectedWidth(float selectedWidth) {
        this.selectedWidth = selectedWidth;
    }

    public float getSelectedWidth() {
        return this.selectedWidth;
    }

    public interface OnScrollBorderListener {
        void onScrollStateChanged(int scrollState);

        void onScrolled(float distanceX);
    }

    public void setOnScrollBorderListener(OnScrollBorderListener scrollBorderListener) {
        this.scrollBorderListener = scrollBorderListener;
    }
}

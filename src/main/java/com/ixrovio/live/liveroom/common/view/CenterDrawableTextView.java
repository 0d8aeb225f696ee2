/*
 * Draws a TextView with its compound drawable and text centered together as one group, instead of
 * the drawable sitting at the view's edge. Before each draw, drawCenteredDrawables picks the first
 * non-null compound drawable in left, top, right, bottom order. It pushes the content to that edge
 * with setGravity, then translateForDrawable shifts the canvas by half the free space along that
 * axis. super.onDraw then paints into the shifted canvas. Only one drawable is used for centering,
 * even if several are set.
 */
package com.ixrovio.live.liveroom.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * title:带drawable的TextView
 */
@SuppressLint("AppCompatCustomView")
public class CenterDrawableTextView extends TextView {

    private static final int GRAVITY_LEFT = 0;
    private static final int GRAVITY_TOP = 1;
    private static final int GRAVITY_RIGHT = 2;
    private static final int GRAVITY_BOTTOM = 3;

    public CenterDrawableTextView(Context context) {
        this(context, null);
    }

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(1784);
        // Must come before super.onDraw: the translation only moves what TextView draws
        // afterwards.
        drawCenteredDrawables(this, canvas);
        super.onDraw(canvas);
        AppMethodBeat.o(1784);
    }

    /**
     * 如果上下居中的话，将compoundPadding + drawable的高度 + 文字高度 当成一个整体
     * 如果左右居中的话，则将compoundPadding + drawable的宽度 + 文字宽度 当成一个整体
     */
    @SuppressLint("RtlHardcoded")
    private void translateForDrawable(TextView textView, Canvas canvas, Drawable drawable, int gravity) {
        AppMethodBeat.i(1785);
        // The drawable-to-text gap counts toward the group size, along with the view's own
        // padding.
        int drawablePadding = textView.getCompoundDrawablePadding();
        int delta;
        switch (gravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                // Content gravitated to the right edge has to move left, so the shift is negated.
                delta = gravity == Gravity.RIGHT ? -1 : 1;
                float textWidth = textView.getPaint().measureText(textView.getText().toString());
                float realW = drawable.getIntrinsicWidth() + drawablePadding + textWidth +
                        textView.getPaddingLeft() + textView.getPaddingRight();
                // Example: width 300, drawable 40, gap 8, text 100, paddings 10 and 10 give realW
                // 168 and dx (300 - 168) / 2 = 66; for RIGHT it is -66.
                float dx = delta * (textView.getWidth() - realW) / 2;
                canvas.translate(dx, 0);
                break;
            case Gravity.TOP:
            case Gravity.BOTTOM:
                delta = gravity == Gravity.BOTTOM ? -1 : 1;
                Paint.FontMetrics fontMetrics = textView.getPaint().getFontMetrics();
                // Single-line height from the paint's font metrics, ascent to descent; wrapped
                // text is not measured.
                float textHeight = fontMetrics.descent - fontMetrics.ascent;
                float realH = drawable.getIntrinsicHeight() + drawablePadding + textHeight +
                        textView.getPaddingTop() + textView.getPaddingBottom();
                // Same half-free-space shift as the horizontal case, negative when pushed to the
                // bottom.
                float dy = delta * (textView.getHeight() - realH) / 2;
                canvas.translate(0, dy);
                break;
        }
        AppMethodBeat.o(1785);
    }

    @SuppressLint("RtlHardcoded")
    public void drawCenteredDrawables(TextView textView, Canvas canvas) {
        AppMethodBeat.i(1786);
        Drawable[] drawables = textView.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right, bottom; the first non-null one wins and
        // the others are ignored for centering.
        if (drawables[0]  != null) {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            translateForDrawable(textView, canvas, drawables[0], Gravity.LEFT);
        } else if (drawables[1] != null) {
            textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            translateForDrawable(textView, canvas, drawables[1], Gravity.TOP);
        } else if (drawables[2] != null) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            translateForDrawable(textView, canvas, drawables[2], Gravity.RIGHT);

        } else if (drawables[3] != null) {
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            translateForDrawable(textView, canvas, drawables[3], Gravity.BOTTOM);
        }
        AppMethodBeat.o(1786);
    }

}

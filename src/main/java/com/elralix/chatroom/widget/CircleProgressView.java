/*
 * Draws a thin yellow ring, optionally with a dark filled segment across its lower part and a
 * centered label. State set through setProgress, setProgressText and setNeedDrawText is read only
 * in onDraw. Those setters call postInvalidate, which may be called off the UI thread, so each
 * change schedules a redraw. The label is progressText when it is non-empty; otherwise it is the
 * progress number followed by "s".
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.velvatra.util.base.ScreenUtil;

public class CircleProgressView extends View {
    private static final int DEFAULT_FLAG = Paint.ANTI_ALIAS_FLAG;

    private final Context context;
    private final Paint paint;
    private final RectF arcBounds;
    private final int textSize;

    /**
     * Ring width, 1dp converted to pixels in the constructor; the text pass later resets the paint
     * stroke to 1 px.
     */
    private int strokeWidth;
    private int maxProgress = 100;
    private int progress = 0;
    /**
     * An empty value, the default, means the label is built from progress instead.
     */
    private String progressText = "";
    private boolean needDrawText = true;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9923);
        this.context = context;
        // Label size is 9sp and ring width is 1dp, both converted to pixels once at construction.
        this.textSize = ScreenUtil.sp2px(context, 9);
        this.strokeWidth = ScreenUtil.dp2px(1);
        this.arcBounds = new RectF();
        this.paint = new Paint();
        paint.setAntiAlias(true);
        AppMethodBeat.o(9923);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(9924);
        super.onDraw(canvas);
        int outerWidth = getWidth();
        int outerHeight = getHeight();
        if (outerWidth != outerHeight) {
            // A non-square view is drawn in its top-left square, with a side equal to the smaller
            // dimension; for example, a 60x40 view draws in 40x40.
            outerWidth = outerHeight = Math.min(outerWidth, outerHeight);
        }
        canvas.drawColor(Color.TRANSPARENT);

        // Draw outer ring
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The ring bounds are inset by half the stroke because a stroke is centered on its path.
        // With a 2px stroke and a 40px side, the oval spans 1..39 and the whole stroke stays
        // inside the view.
        arcBounds.left = (float) strokeWidth / 2;
        arcBounds.top = (float) strokeWidth / 2;
        arcBounds.right = (float) outerWidth - (float) strokeWidth / 2;
        arcBounds.bottom = (float) outerHeight - (float) strokeWidth / 2;

        paint.setColor(Color.parseColor("#FFFFCF38"));
        canvas.drawArc(arcBounds, 0, 360, false, paint);

        // With text disabled, only the ring is drawn.
        if (!needDrawText) {
            AppMethodBeat.o(9924);
            return;
        }

        // Draw filled lower segment behind the text
        arcBounds.left = strokeWidth;
        arcBounds.top = strokeWidth;
        arcBounds.right = (float) outerWidth - strokeWidth;
        arcBounds.bottom = (float) outerHeight - strokeWidth;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.black_88));
        // Angles run clockwise from the 3 o'clock position, so starting at 25 and sweeping 130
        // covers the bottom from 25 to 155 degrees. With useCenter false the arc is closed by its
        // chord, which gives a segment rather than a wedge.
        canvas.drawArc(arcBounds, 25, 130, false, paint);

        // Draw text
        paint.setStrokeWidth(1);
        // For example, progress 5 with no progressText draws "5s".
        String textDraw = TextUtils.isEmpty(progressText)
                ? progress + "s"
                : progressText;

        paint.setTextSize(textSize);
        paint.setColor(ContextCompat.getColor(context, R.color.boss_time));
        int textWidth = (int) paint.measureText(textDraw, 0, textDraw.length());
        paint.setStyle(Paint.Style.FILL);
        // The label is centered horizontally by subtracting half its measured width. Its baseline
        // sits at four fifths of the height plus half the text size, with integer division at each
        // step, which places it low in the circle.
        canvas.drawText(textDraw, (outerWidth / 2) - (textWidth / 2),
                (outerHeight / 5) * 4 + (textSize / 2), paint);
        AppMethodBeat.o(9924);
    }

    public void setProgressText(String progressText) {
        AppMethodBeat.i(9925);
        this.progressText = progressText;
        postInvalidate();
        AppMethodBeat.o(9925);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        AppMethodBeat.i(9926);
        this.maxProgress = maxProgress;
        AppMethodBeat.o(9926);
    }

    public void setProgress(int progress) {
        AppMethodBeat.i(9926);
        this.progress = progress;
        postInvalidate();
        AppMethodBeat.o(9926);
    }

    public void setNeedDrawText(boolean needDrawText) {
        AppMethodBeat.i(9927);
        this.needDrawText = needDrawText;
        postInvalidate();
        AppMethodBeat.o(9927);
    }

}

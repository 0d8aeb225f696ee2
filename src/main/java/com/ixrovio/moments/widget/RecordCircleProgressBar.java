/*
 * Circular progress indicator. A thin full circle is drawn as a track, and a thicker round-capped
 * arc over it grows clockwise from the top in proportion to progress. setProgress stores the
 * fraction and invalidates only when the value changes, which leads to a redraw through onDraw.
 */
package com.ixrovio.moments.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class RecordCircleProgressBar extends View {
    /**
     * Stroke widths in pixels, computed once when the class loads: 1 dp for the track circle and 4
     * dp for the progress arc.
     */
    public static final float progressWidth;
    public static final float strokeWidth;
    public float progress;
    public Paint paint;

    static {
        AppMethodBeat.i(3066);
        strokeWidth = QMUIDisplayHelper.dpToPx(1);
        progressWidth = QMUIDisplayHelper.dpToPx(4);
        AppMethodBeat.o(3066);
    }

    public RecordCircleProgressBar(Context context) {
        this(context, null);
    }

    public RecordCircleProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(3056);
        this.paint = new Paint();
        AppMethodBeat.o(3056);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 9281, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3059);
        super.onDraw(canvas);
        // Half the width serves as the center for both x and y.
        int width = getWidth() / 2;
        float f = progressWidth;
        float f2 = width;
        // The radius is inset by half the arc stroke so the thick arc stays inside the view.
        // Example: a width of 100 px and a progressWidth of 8 px give center 50 and radius 46, so
        // the arc box runs from 4 to 96.
        int i = (int) (f2 - (f / 2.0f));
        this.paint.setColor(Color.parseColor("#4DFF2D55"));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setAntiAlias(true);
        canvas.drawCircle(f2, f2, (int) (f2 - (f / 2.0f)), this.paint);
        this.paint.setColor(Color.parseColor("#FF97AB"));
        this.paint.setStrokeWidth(progressWidth);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        RectF rectF = new RectF(width - i, width - i, width + i, width + i);
        float f3 = this.progress;
        // The arc starts at -90 degrees, the top, and sweeps progress times 360 degrees; progress
        // 0.5 draws a half circle and 0 draws nothing.
        canvas.drawArc(rectF, -90.0f, f3 * 360.0f, false, this.paint);
        AppMethodBeat.o(3059);
    }

    public void setProgress(float f) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(f)}, this, false, 9281, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(3062);
        // An unchanged value skips invalidate, so repeated identical updates cause no redraw.
        if (this.progress == f) {
            AppMethodBeat.o(3062);
            return;
        }
        this.progress = f;
        invalidate();
        AppMethodBeat.o(3062);
    }
}

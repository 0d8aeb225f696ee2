/*
 * Draws a rounded rectangle that fills the whole view with a four-stop linear gradient running
 * diagonally from the top-left to the bottom-right corner. The constructor creates a fill Paint.
 * onMeasure sizes the rectangle to the measured bounds, sets a 16 dp corner radius and builds a
 * new gradient shader. onDraw paints the rectangle with that shader, so what it draws depends on a
 * measure pass having run first.
 */
package com.ixrovio.moments.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class RecordBgView extends View {
    public RectF bounds;
    public float cornerRadius;
    /**
     * Paired by index with gradientPositions; LinearGradient requires both arrays to have the same
     * length.
     */
    public int[] gradientColors;
    /**
     * Stop offsets along the diagonal: the start, a quarter, three quarters and the end.
     */
    public float[] gradientPositions;
    public Paint paint;

    public RecordBgView(Context context) {
        this(context, null);
    }

    public RecordBgView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(3045);
        this.gradientColors = new int[]{337359103, 340553727, 351552744, 352296041};
        this.gradientPositions = new float[]{0.0f, 0.25f, 0.75f, 1.0f};
        this.bounds = new RectF();
        initPaint(context);
        AppMethodBeat.o(3045);
    }

    public final void initPaint(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 9280, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(3048);
        // Clears the will-not-draw flag so onDraw is invoked for this view.
        setWillNotDraw(false);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        AppMethodBeat.o(3048);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 9280, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(3052);
        super.onDraw(canvas);
        RectF rectF = this.bounds;
        float f = this.cornerRadius;
        // Using the same radius on both axes gives circular corners.
        canvas.drawRoundRect(rectF, f, f, this.paint);
        AppMethodBeat.o(3052);
    }

    @Override
    public void onMeasure(int i, int i2) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(i), new Integer(i2)}, this, false, 9280, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(3050);
        super.onMeasure(i, i2);
        this.cornerRadius = QMUIDisplayHelper.dpToPx(16);
        this.bounds.top = 0.0f;
        this.bounds.bottom = getMeasuredHeight();
        this.bounds.left = 0.0f;
        this.bounds.right = getMeasuredWidth();
        RectF rectF = this.bounds;
        // The shader is rebuilt on every measure pass so the gradient spans the current size;
        // CLAMP extends the end colors beyond the gradient line.
        LinearGradient linearGradient = new LinearGradient(rectF.left, rectF.top, rectF.right, rectF.bottom, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP);
        this.paint.setShader(linearGradient);
        AppMethodBeat.o(3050);
    }
}

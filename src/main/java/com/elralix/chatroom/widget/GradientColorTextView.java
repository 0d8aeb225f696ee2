/*
 * Text view that can draw its text with a horizontal two-color gradient. The colors and the on/off
 * switch are set through plain setters that do not invalidate, so they take effect at the next
 * draw. When the gradient is enabled, onDraw skips the normal TextView drawing. It paints the text
 * itself, centered on its bounds, using the view's own text paint with a LinearGradient shader
 * spanning the measured width.
 */
package com.elralix.chatroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class GradientColorTextView extends AppCompatTextView {

    private LinearGradient gradient;

    private Paint paint;

    private Rect textBounds;

    /**
     * Both colors default to 0, which as a color int is fully transparent, until they are set.
     */
    private int startColor;
    private int endColor;

    private int viewWidth = 0;

    private boolean gradientEnabled = false;

    public GradientColorTextView(Context context) {
        super(context);
        AppMethodBeat.i(9929);
        viewWidth = 0;
        textBounds = new Rect();
        gradientEnabled = false;
        AppMethodBeat.o(9929);
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9930);
        viewWidth = 0;
        textBounds = new Rect();
        gradientEnabled = false;
        AppMethodBeat.o(9930);
    }

    public void setGradientStartColor(int colorStart) {
        this.startColor = colorStart;
    }

    public void setGradienEndColor(int colorEnd) {
        this.endColor = colorEnd;
    }

    public void setGradient(boolean gradient) {
        this.gradientEnabled = gradient;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(9931);
        if (!gradientEnabled) {
            // getPaint returns the paint TextView draws with, so a shader left over from an
            // enabled pass must be cleared here, or the plain path would still show the gradient.
            this.getPaint().setShader(null);
            super.onDraw(canvas);
            AppMethodBeat.o(9931);
            return;
        }
        viewWidth = this.getMeasuredWidth();
        paint = this.getPaint();
        String textString = this.getText().toString();
        paint.getTextBounds(textString, 0, textString.length(), textBounds);
        // The gradient is rebuilt on every draw from the current width and colors. It runs from
        // startColor at x=0 to endColor at the right edge and repeats beyond it.
        gradient = new LinearGradient(0, 0, viewWidth, 0, new int[]{startColor, endColor}, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // Centers the text box: with width 100, height 30 and bounds of 40x20, the text starts at
        // x 30 with its baseline at y 25. Only this single drawText runs, so the normal path's
        // layout features, such as line wrapping, are not applied.
        canvas.drawText(textString, getMeasuredWidth() / 2 - textBounds.width() / 2, getMeasuredHeight() / 2 + textBounds.height() / 2, paint);
        AppMethodBeat.o(9931);
    }

}

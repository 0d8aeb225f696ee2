/*
 * Shows an EditText hint right-aligned by painting it in onDraw instead of letting the base class
 * draw it. init moves the inflated hint into hintText and blanks the framework hint, and
 * setHint(String) replaces hintText. onDraw paints the hint with hintPaint only while the field
 * holds no text, in the color the hint color list gives for the current drawable state.
 */
package com.elralix.zedui.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;

/**
 * Des: 自定义绘制hint文字(右对齐)
 */
public class CursorEditText extends AppCompatEditText {

    /**
     * The only copy of the hint text, since getHint() returns the blank set in init.
     */
    private CharSequence hintText;
    private Paint hintPaint;
    /**
     * Last color given to hintPaint. It starts at 0, and setColor runs only when the resolved
     * color differs from it.
     */
    private int hintColor;

    public CursorEditText(Context context) {
        this(context, null);
    }

    public CursorEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public CursorEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(23293);
        init(context, attrs, defStyleAttr);
        AppMethodBeat.o(23293);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        AppMethodBeat.i(23293);
        hintText = getHint();
        // Blanking the framework hint stops the base class drawing its own left-aligned copy under
        // the painted one.
        super.setHint("");

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // Text size is copied once here, so a later text size change on the view does not reach
        // the painted hint.
        hintPaint.setTextSize(getTextSize());
        hintPaint.setTextAlign(Paint.Align.RIGHT);

        AppMethodBeat.o(23293);
    }

    /**
     * Only stores the text. It appears at the next onDraw, which this method does not request.
     */
    public void setHint(String text) {
        hintText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(23294);
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(hintText) && TextUtils.isEmpty(getText())) {
            canvas.save();
            ColorStateList hintTextColors = getHintTextColors();
            if (null != hintTextColors) {
                int color = hintTextColors.getColorForState(getDrawableState(), 0);
                if (color != hintColor) {
                    hintColor = color;
                    hintPaint.setColor(color);
                }
            }
            Paint.FontMetricsInt fm = hintPaint.getFontMetricsInt();
            // Baseline that centres the text box vertically: with height 100, fm.top -30 and
            // fm.bottom 8, (100 - 8 - 30) / 2 = 31, and subtracting -30 gives 61, so the glyphs
            // span 31 to 69.
            int top = (getHeight() - fm.bottom + fm.top) / 2 - fm.top;
            // 绘制右对齐
            canvas.drawText(hintText, 0, hintText.length(), getWidth() - getPaddingRight() + getScrollX(), top, hintPaint);
            canvas.restore();
        }
        AppMethodBeat.o(23294);
    }

}

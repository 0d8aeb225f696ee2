/*
 * Scales the drawable by one uniform factor so it fills the padded content box and crops whatever
 * overflows. The scale is recomputed on every measure pass and written into the image matrix,
 * which draws the image because both constructors select matrix scaling.
 */
package com.velvatra.paginglist.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        AppMethodBeat.i(11421);
        setScaleType(ScaleType.MATRIX);
        AppMethodBeat.o(11421);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(11424);
        setScaleType(ScaleType.MATRIX);
        AppMethodBeat.o(11424);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the dispatch result is marked supported, it replaces this method and nothing below
        // runs, including the super measurement.
        if (PatchDispatcher.dispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, false, 15867, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11426);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no drawable there is no intrinsic size to fit, so only the normal measurement
        // applies.
        if (getDrawable() == null) {
            AppMethodBeat.o(11426);
            return;
        }
        Matrix matrix = getImageMatrix();
        float scale;
        int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int drawableWidth = getDrawable().getIntrinsicWidth();
        int drawableHeight = getDrawable().getIntrinsicHeight();
        // Compares aspect ratios by cross-multiplying. A relatively wider drawable is scaled to
        // the view height, and anything else is scaled to the width. For example, a 100x400
        // drawable in a 200x100 box gives 40000 against 80000, so the scale is 2 and the image
        // becomes 200x800.
        if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float) viewHeight / (float) drawableHeight;
        } else {
            scale = (float) viewWidth / (float) drawableWidth;
        }
        // setScale replaces the whole matrix with a pure scale and no translation, so the image
        // stays pinned to the top-left and the excess is cut at the right or bottom.
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        AppMethodBeat.o(11426);
    }

}

/*
 * Image view that scales its drawable to cover the whole padded area and keeps the top-left corner
 * fixed, so any overflow is cut from the bottom or the right. The MATRIX scale type set in both
 * constructors lets onMeasure install its own scale after each measure pass.
 */
package com.velvatra.cardbox.pagecontainer.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 裁剪顶部的图片视图
 */
public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context) {
        super(context);
        AppMethodBeat.i(1875);
        setScaleType(ImageView.ScaleType.MATRIX);
        AppMethodBeat.o(1875);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(1877);
        setScaleType(ImageView.ScaleType.MATRIX);
        AppMethodBeat.o(1877);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, false, 15842, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(1879);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 尚未设置图片时无需计算缩放
        if (getDrawable() == null) {
            AppMethodBeat.o(1879);
            return;
        }
        Matrix matrix = getImageMatrix();
        float scale;
        // 计算视口的宽高
        int measureWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int measureHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // 计算源图片的宽高
        int bitmapWidth = getDrawable().getIntrinsicWidth();
        int bitmapHeight = getDrawable().getIntrinsicHeight();
        // Cross-multiplying compares the two aspect ratios without division. A 200x100 image in a
        // 100x100 area gives 20000 > 10000, so it scales by height to 1.0 and the 100 px on the
        // right are cut.
        if (bitmapWidth * measureHeight > measureWidth * bitmapHeight) {
            // 图片按视口高缩放
            scale = measureHeight / (float) bitmapHeight;
        } else {
            // 图片按视口宽缩放
            scale = measureWidth / (float) bitmapWidth;
        }
        // setScale drops any translation, which pins the image to the top-left corner.
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        AppMethodBeat.o(1879);
    }
}

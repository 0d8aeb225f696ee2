/*
 * Image view whose height is always forced to 9/16 of the width it is given.
 */
package com.ixrovio.live.liveroom.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SixteenNineImageView extends AppCompatImageView {
    public SixteenNineImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Height derives from the width spec size with integer division: 320 gives 180, 100 gives 56;
     * if the width spec size is 0, the height becomes 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(1794);
        //保持16:9的比例
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(widthMeasureSpec) * 9 / 16,
                        MeasureSpec.EXACTLY)
        );

        AppMethodBeat.o(1794);
    }
}

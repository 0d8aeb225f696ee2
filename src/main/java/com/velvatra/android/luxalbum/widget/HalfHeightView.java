/*
 * A plain view whose measured height is half of its width spec size, for example 540px tall when
 * 1080px wide.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class HalfHeightView extends View {

    public HalfHeightView(Context context) {
        super(context);
    }

    public HalfHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchDispatcher.dispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, false, 14758, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10821);
        // Passing the width spec for both axes does not matter, because setMeasuredDimension below
        // overwrites the result; the integer division rounds down, e.g. a width of 1081 gives 540.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        //高度取宽度的一半
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec) / 2);
        AppMethodBeat.o(10821);
    }
}

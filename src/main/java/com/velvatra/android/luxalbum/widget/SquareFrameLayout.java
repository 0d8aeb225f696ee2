/*
 * A frame layout that measures itself and its children as a square whose side comes from the width
 * constraint.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchDispatcher.dispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, false, 14762, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10841);
        //高度按宽度测量，保持正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        AppMethodBeat.o(10841);
    }
}

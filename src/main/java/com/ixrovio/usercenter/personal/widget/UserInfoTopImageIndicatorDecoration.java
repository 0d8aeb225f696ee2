/*
 * Paints a row of dot page indicators over a horizontally scrolling RecyclerView, anchored near
 * its bottom-right corner. onDrawOver positions the row from the adapter's item count, draws every
 * dot in the normal color, then works out from the first visible child's left offset how far the
 * current page has slid. drawSelectedDot overdraws the selected dot in the selected color,
 * shifting it by that fraction. The shared Paint has its color changed by each draw method before
 * use.
 */
package com.ixrovio.usercenter.personal.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class UserInfoTopImageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read once from system resources when the class loads, so every dp size below uses the
     * device's default density.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    public final int bottomMargin;
    public final float dotStrokeWidth;
    public final float dotRadius;
    /**
     * Also the distance between dot centers together with dotGap: the step is dotSlideDistance +
     * dotGap = 16dp.
     */
    public final float dotSlideDistance;
    public final float endMargin;
    public final float dotGap;
    /**
     * Eases the raw slide fraction, so the selected dot starts and ends its move slowly.
     */
    public final Interpolator interpolator;
    public int selectedColor = 0xFFFFFFFF;
    public int normalColor = 0x66FFFFFF;

    public final Paint dotPaint;

    public UserInfoTopImageIndicatorDecoration() {
        AppMethodBeat.i(73635);
        bottomMargin = (int) (35 * density);
        dotStrokeWidth = 5 * density;
        dotRadius = 4 * density;
        dotSlideDistance = 6 * density;
        endMargin = 20 * density;
        dotGap = 10 * density;
        interpolator = new AccelerateDecelerateInterpolator();

        dotPaint = new Paint();

        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeWidth(dotStrokeWidth);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        AppMethodBeat.o(73635);
    }

    /**
     * f=0时
     * d(n) = x + n(dotSlideDistance + dotGap)
     * <p>
     * 0<f<1时
     * x1 = x + n(dotSlideDistance + dotGap) + dotSlideDistance*f，n < itemCount - 1时再画出下一个点
     */
    public final void drawSelectedDot(Canvas c, float x, float y, int index, float slideFraction, int itemCount) {
        if (PatchDispatcher.dispatch(new Object[]{c, new Float(x), new Float(y), new Integer(index), new Float(slideFraction), new Integer(itemCount)}, this, false, 8627, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(73642);
        dotPaint.setColor(selectedColor);

        float step = dotSlideDistance + dotGap;

        // At rest the selected dot covers the normal dot at its index; with x at 302dp, index 2
        // sits at 302 + 2 * 16 = 334dp.
        if (slideFraction == 0) {
            c.drawCircle(x + step * index, y, dotRadius, dotPaint);
        } else {
            float beginX = x + index * step;
            float x1 = beginX,
                    y1 = y;

            // The moving dot travels only dotSlideDistance (6dp) across a full slide, not the
            // whole 16dp step to the next dot.
            c.drawCircle(x1+dotSlideDistance * slideFraction,y1,dotRadius,dotPaint);
            // While a slide is in progress, the next dot is also drawn in the selected color,
            // except after the last item.
            if (index < itemCount - 1) {
                c.drawCircle(beginX + step, y, dotRadius, dotPaint);
            }
        }
        AppMethodBeat.o(73642);
    }

    /**
     * Draws itemCount dots spaced one step apart, starting at x, all in normalColor.
     */
    public final void drawNormalDots(Canvas c, float x, float y, int itemCount) {
        if (PatchDispatcher.dispatch(new Object[]{c, new Float(x), new Float(y), new Integer(itemCount)}, this, false, 8627, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(73640);
        dotPaint.setColor(normalColor);

        float step = dotSlideDistance + dotGap;
        for (int i = 0; i < itemCount; i++) {
            c.drawCircle(x, y, dotRadius, dotPaint);
            x += step;
        }
        AppMethodBeat.o(73640);
    }

    /**
     * Only delegates, so the decoration adds no spacing around items.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 8627, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(73644);
        super.getItemOffsets(outRect, view, parent, state);
        AppMethodBeat.o(73644);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent, state}, this, false, 8627, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73637);
        super.onDrawOver(c, parent, state);
        // Requires the RecyclerView to have an adapter set; a single item or none draws no
        // indicator.
        int itemCount = parent.getAdapter().getItemCount();


        if (itemCount <= 1) {
             AppMethodBeat.o(73637);
             return;
        }

        // For 3 items the row is 3 * 6dp + 2 * 10dp = 38dp; on a 360dp-wide list dx = 360 − (38 +
        // 20) = 302dp, giving dots at 302, 318 and 334dp, and dy sits 35dp above the bottom.
        float totalDotLength = itemCount * dotSlideDistance + Math.max(0, itemCount - 1) * dotGap;
        float dx = parent.getWidth() - (totalDotLength + endMargin);
        float dy = parent.getHeight() - bottomMargin;

        drawNormalDots(c, dx, dy, itemCount);

        // The cast requires a LinearLayoutManager; another layout manager throws a
        // ClassCastException here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            AppMethodBeat.o(73637);
            return;
        }
        View activeChild = layoutManager.findViewByPosition(activePosition);
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();
        // As the first visible page scrolls left its left offset goes negative, so −left / width
        // runs from 0 toward 1; a page half scrolled off gives 0.5, which the interpolator leaves
        // at 0.5.
        float slideFraction = interpolator.getInterpolation(left * -1 / (float) width);

        drawSelectedDot(c, dx, dy, activePosition, slideFraction, itemCount);
        AppMethodBeat.o(73637);
    }
}

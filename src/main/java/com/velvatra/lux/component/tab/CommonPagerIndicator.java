/*
 * Draws one rounded bar near the bottom of the view and moves it with paging. onPageScrolled reads
 * the current and next tab bounds from positionDataList and centers a bar of indicatorWidth under
 * each tab's content. The left edge follows a linear curve and the right edge a decelerating one,
 * so the bar stretches in transit, capped at maxIndicatorWidth. It then sets a left-to-right
 * gradient and invalidates, and onDraw paints indicatorRect.
 */
package com.velvatra.lux.component.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.component.tab.indicator.IPagerIndicator;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

/**
 * description：线条型指示器，简单的那种，就是线，居中固定长度
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {
    public int indicatorColor;
    public int indicatorColorEnd;
    public int[] indicatorColors;
    public float indicatorHeight;
    public int indicatorWidth;
    public int indicatorBottomSpace;
    /**
     * Kept at half the height so the bar's ends are fully round; setIndicatorHeight recomputes it.
     */
    public float roundRadius;

    public Interpolator startInterpolator = new LinearInterpolator();
    public Interpolator endInterpolator = new DecelerateInterpolator(1.5f);
    public Paint paint;
    public List<PositionData> positionDataList;
    public RectF indicatorRect = new RectF();
    public int maxIndicatorWidth;

    public CommonPagerIndicator(Context context) {
        super(context);
        AppMethodBeat.i(60288);
        init(context);
        AppMethodBeat.o(60288);
    }

    @Override
    public void setPositionDataList(List<PositionData> positionDataList) {
        this.positionDataList = positionDataList;
    }

    /**
     * Default sizes are converted from dp: 3 high, 16 wide, 32 at most, 6 above the bottom edge.
     * The colors stay 0 until set.
     */
    public final void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 16407, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(60290);
        indicatorHeight = LuxScreenUtil.dpToPx(3.0F);
        roundRadius = indicatorHeight / 2f;
        indicatorWidth = LuxScreenUtil.dpToPx(16.0F);
        maxIndicatorWidth = LuxScreenUtil.dpToPx(32.0F);
        indicatorBottomSpace = LuxScreenUtil.dpToPx(6.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        AppMethodBeat.o(60290);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 16407, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(60291);
        canvas.drawRoundRect(indicatorRect, roundRadius, roundRadius, paint);
        AppMethodBeat.o(60291);
    }

    /**
     * 根据滑动进度计算指示器位置和渐变色
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 16407, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(60293);
        // With no tab bounds yet, indicatorRect keeps its last value and nothing is redrawn.
        if (positionDataList == null || positionDataList.isEmpty()) {
            AppMethodBeat.o(60293);
            return;
        }
        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getPositionData(positionDataList, position);
        // At the last tab, position + 1 is past the list; getPositionData then makes up a slot one
        // tab width further right instead of failing.
        PositionData next = FragmentContainerHelper.getPositionData(positionDataList, position + 1);
        // With contentLeft 40, contentWidth 60 and indicatorWidth 16, left is 40 + (60 - 16) / 2 =
        // 62.
        float left = current.contentLeft + (current.contentWidth() - indicatorWidth) / 2;
        float nextLeft = next.contentLeft + (next.contentWidth() - indicatorWidth) / 2;
        float right = left + indicatorWidth;
        float nextRight = nextLeft + indicatorWidth;

        indicatorRect.top = getHeight() - indicatorHeight - indicatorBottomSpace;
        indicatorRect.bottom = getHeight() - indicatorBottomSpace;
        // At positionOffset 0.5 the linear curve gives 0.5, while DecelerateInterpolator(1.5)
        // gives 1 - 0.5^3 = 0.875. With tabs 100 apart, the left edge moves 50 and the right edge
        // 87.5, so a 16-wide bar grows to 53.5 before the check below cuts it to
        // maxIndicatorWidth, for example 32.
        indicatorRect.left = left + (nextLeft - left) * startInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = right + (nextRight - right) * endInterpolator.getInterpolation(positionOffset);
        //强制最大长度
        if (indicatorRect.right - indicatorRect.left > maxIndicatorWidth) {
            indicatorRect.right = indicatorRect.left + maxIndicatorWidth;
        }

        // Once built here the array is kept, so later setIndicatorColor or setIndicatorColorEnd
        // calls change nothing until setIndicatorColors sets a null or empty array again.
        if (indicatorColors == null || indicatorColors.length == 0) {
            indicatorColors = new int[]{indicatorColor, indicatorColorEnd};
        }
        // The gradient runs corner to corner across the rectangle, and null positions spread the
        // colors evenly.
        LinearGradient linearGradient = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom, indicatorColors, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        invalidate();
        AppMethodBeat.o(60293);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setIndicatorColors(int[] indicatorColors) {
        this.indicatorColors = indicatorColors;
    }

    public void setIndicatorColorEnd(int indicatorColorEnd) {
        this.indicatorColorEnd = indicatorColorEnd;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    /**
     * Takes pixels, unlike init's dp values; the change shows at the next onPageScrolled.
     */
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        this.roundRadius = this.indicatorHeight / 2f;
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    public void setIndicatorBottomSpace(int indicatorBottomSpace) {
        this.indicatorBottomSpace = indicatorBottomSpace;
    }
}

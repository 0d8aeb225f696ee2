/*
 * Draws a tab underline for a MagicIndicator navigator. The two edges of the bar move at different
 * speeds as the pager scrolls, so the bar stretches and springs back between tabs. The navigator
 * first hands over tab bounds through onPositionDataProvide. Each onPageScrolled call then
 * recomputes indicatorRect and the paint's shader from those bounds and invalidates, and onDraw
 * only paints the stored rect.
 */
package com.mivomex.common.view.magicIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class ReboundPagerIndicator extends View implements IPagerIndicator {

    private Paint paint;
    private RectF indicatorRect = new RectF();
    private float horizontalPadding;
    private float indicatorHeight;
    private int minWidth;
    private float bottomOffset;
    private List<PositionData> positionDataList;

    /**
     * The left edge decelerates and the right edge accelerates. At offset 0.5 the left edge has
     * moved 1 - 0.5^3 = 0.875 of its way, but the right edge only 0.5^3 = 0.125.
     */
    private Interpolator leftInterpolator = new DecelerateInterpolator(1.5f);
    private Interpolator rightInterpolator = new AccelerateInterpolator(1.5f);

    public ReboundPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        horizontalPadding = UIUtil.dip2px(context, 2.0d);
        indicatorHeight = UIUtil.dip2px(context, 3.0d);
        minWidth = UIUtil.dip2px(context, 15.0d);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // indicatorRect赋值逻辑看onPageScrolled

        canvas.drawRect(indicatorRect, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Until position data arrives, the rect stays at all zeros, so onDraw paints nothing.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        // On the final tab, position + 1 is past the last index; the helper's imitative lookup
        // still returns data for it.
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        float leftX = current.mContentLeft - horizontalPadding;
        float nextLeftX = next.mContentLeft - horizontalPadding;
        float rightX = current.mContentRight + horizontalPadding;
        float nextRightX = next.mContentRight + horizontalPadding;


        // The bar keeps a fixed height along the bottom edge of this view, raised by bottomOffset.
        indicatorRect.top = getHeight() - indicatorHeight - bottomOffset;
        indicatorRect.bottom = getHeight() - bottomOffset;
        indicatorRect.left = leftX + (nextLeftX - leftX) * leftInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = rightX + (nextRightX - rightX) * rightInterpolator.getInterpolation(positionOffset);
        // Keeps the bar at least minWidth wide. Take current content 100..160, next content
        // 200..260 and 2 px padding: offset 0.5 gives left 98 + 100 * 0.875 = 185.5 and right 162
        // + 100 * 0.125 = 174.5. That is a negative width, so right becomes left + minWidth.
        if (indicatorRect.right - indicatorRect.left < minWidth) {
            indicatorRect.right = indicatorRect.left + minWidth;
        }

        Shader linearGradient = new LinearGradient(indicatorRect.left, indicatorRect.top,
                indicatorRect.right, indicatorRect.bottom,
                0xFFDBC27F, 0xFFDBC27F, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);


        invalidate();
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }
}

/*
 * Draws a rounded, gradient-filled bar under the tabs that slides between tab titles as pages
 * scroll. The host first hands over the per-tab position list. Each onPageScrolled then recomputes
 * the bar's rectangle from the current and next tab, rebuilds the gradient shader for that
 * rectangle and requests a redraw, and onDraw only paints the stored rectangle. Size, spacing and
 * colour setters just store values, which show up on the next scroll callback.
 */
package com.elralix.zedui.widget.tab.view;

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

import com.elralix.zedui.widget.tab.PositionData;
import com.elralix.zedui.widget.tab.helper.FragmentContainerHelper;
import com.elralix.zedui.widget.tab.impl.IPagerIndicator;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.util.List;

/**
 * 渐变色圆角线指示器
 */
public class CommonPagerIndicator extends View implements IPagerIndicator {

    // 线的起始颜色
    private int indicatorColor;
    // 线宽
    private int lineWidth;
    // 线高
    private float lineHeight;
    // 圆角
    private float lineRadius;
    // 线距离底部的宽度
    private int bottomSpace;
    // 线绘制的矩形
    private RectF indicatorRect = new RectF();
    // 画笔
    private Paint paint;
    /**
     * Per-tab positions from setPositionDataList; when this is null or empty, onPageScrolled does
     * nothing.
     */
    private List<PositionData> positionDataList;
    /**
     * Upper bound on the bar's width while it stretches between tabs; lineWidth is its width at
     * rest.
     */
    private int maxLineWidth;
    private int indicatorColorEnd;
    /**
     * Gradient colours; if null or empty at scroll time, it is filled with the start and end
     * colours.
     */
    private int[] indicatorColors;
    /**
     * The left edge follows the offset linearly while the right edge uses a decelerating curve, so
     * the right edge runs ahead and the bar stretches mid-swipe; both curves reach 1 at offset 1,
     * which restores lineWidth.
     */
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new DecelerateInterpolator(1.5f);

    public CommonPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    /**
     * Defaults are converted from dp by LuxScreenUtil.dp2px; the radius is half the height, so the
     * ends are semicircular.
     */
    private void init(Context context) {
        lineHeight = LuxScreenUtil.dp2px(3.0f);
        lineRadius = lineHeight / 2;
        lineWidth = LuxScreenUtil.dp2px(16.0f);
        maxLineWidth = LuxScreenUtil.dp2px(32.0f);
        bottomSpace = LuxScreenUtil.dp2px(6.0f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first scroll callback indicatorRect is all zeros, so nothing visible is
        // drawn.
        canvas.drawRoundRect(indicatorRect, lineRadius, lineRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Returns before touching the rectangle, so the bar keeps its previous place.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getPositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getPositionData(positionDataList, position + 1);

        // Centres a bar of lineWidth under each tab's content: content at 100 with width 60 and
        // lineWidth 16 gives left 122, and a next tab at 200 gives nextLeft 222.
        float left = current.contentLeft + (current.contentWidth() - lineWidth) / 2;
        float nextLeft = next.contentLeft + (next.contentWidth() - lineWidth) / 2;
        float right = left + lineWidth;
        float nextRight = nextLeft + lineWidth;

        // The bar sits bottomSpace above the view's bottom edge and is lineHeight tall.
        indicatorRect.top = getHeight() - lineHeight - bottomSpace;
        indicatorRect.bottom = getHeight() - bottomSpace;
        // At offset 0.5 the left edge moves linearly to 172, while DecelerateInterpolator(1.5)
        // maps 0.5 to 1 - 0.5^3 = 0.875, so the right edge goes from 138 to 225.5.
        indicatorRect.left = left + (nextLeft - left) * startInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = right + (nextRight - right) * endInterpolator.getInterpolation(positionOffset);

        // In that example the width of 53.5 exceeds a maxLineWidth of 32, so right is clamped to
        // 204.
        if (indicatorRect.right - indicatorRect.left > maxLineWidth) {
            indicatorRect.right = indicatorRect.left + maxLineWidth;
        }

        // The built pair is stored in the field, so later scrolls reuse it until
        // setIndicatorColors replaces it.
        if (indicatorColors == null || indicatorColors.length == 0) {
            indicatorColors = new int[]{indicatorColor, indicatorColorEnd};

        }

        // A new shader is needed each time because the gradient's endpoints follow the moving
        // rectangle; passing null positions spreads the colours evenly from the top-left corner to
        // the bottom-right corner.
        LinearGradient linearGradient = new LinearGradient(indicatorRect.left,
                indicatorRect.top,
                indicatorRect.right,
                indicatorRect.bottom,
                indicatorColors,
                null,
                Shader.TileMode.CLAMP);
        this.paint.setShader(linearGradient);
        // A redraw is requested here because onDraw reads only indicatorRect and paint.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setPositionDataList(List<PositionData> dataList) {
        this.positionDataList = dataList;
    }

    // 渐变起始颜色
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorColorEnd(int indicatorColor) {
        this.indicatorColorEnd = indicatorColor;
    }

    public void setIndicatorColors(int[] indicatorColors) {
        this.indicatorColors = indicatorColors;
    }

    // 锚点宽度
    public void setIndicatorWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    // 锚点高度
    public void setIndicatorHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        // The radius follows the height; lineHeight is a float, so an odd height gives a
        // half-pixel radius.
        this.lineRadius = this.lineHeight / 2;
    }

    // 底部距离的宽度
    public void setIndicatorBottomSpace(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }
}

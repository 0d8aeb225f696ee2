/*
 * Draws a rounded gradient bar under pager tab titles that slides and stretches as the pager
 * scrolls. onPositionDataProvide stores the tab positions. onPageScrolled turns them into the
 * bar's rect and a gradient shader, then calls invalidate. onDraw only paints that rect. Its left
 * edge follows an accelerating curve and its right edge a decelerating one, so the bar stretches
 * toward the next tab and then shrinks back. Until a scroll arrives with position data, the rect
 * is empty and nothing shows.
 */
package com.ixrovio.basemoments.widget;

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

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class UniverseReboundPagerIndicator extends View implements IPagerIndicator {

    public float lineHeight;
    public float lineWidth;
    public float radius;
    /**
     * Upper limit on the bar's width in pixels; a longer bar is trimmed from the right.
     */
    public int maxWidth;
    /**
     * Width of the bar at rest, centred on its tab.
     */
    public float horizontalPadding;
    public Paint paint;
    public RectF rect = new RectF();
    /**
     * The right edge moves early and the left edge late, which produces the stretch during a
     * swipe.
     */
    public Interpolator rightInterpolator = new DecelerateInterpolator(1.5f);
    public Interpolator leftInterpolator = new AccelerateInterpolator(1.5f);
    public List<PositionData> positionDataList;
    public int[] gradientColors = new int[]{0x9950B4FF, 0x999B7BFF, 0x99FF4FDE, 0x99FF8922};
    /**
     * Gradient stops for the four colours, spread across the bar from left to right.
     */
    public float[] gradientPositions = new float[]{0f, 0.25f, 0.75f, 1f};

    public UniverseReboundPagerIndicator(Context context) {
        super(context);
        AppMethodBeat.i(18370);
        init(context);
        AppMethodBeat.o(18370);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public final void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 10144, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(18375);
        lineWidth = UIUtil.dip2px(context, 4);
        lineHeight = UIUtil.dip2px(context, 4);
        // Half the height, so the rounded rect has fully round ends.
        radius = lineHeight / 2;
        maxWidth = UIUtil.dip2px(context, 90);
        horizontalPadding = UIUtil.dip2px(context, 12);
        lineHeight=UIUtil.dip2px(context, 4);


        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);//抗锯齿
        paint.setDither(true);//防抖动
        AppMethodBeat.o(18375);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 10144, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(18378);

        // 绘制线条
        canvas.drawRoundRect(rect, radius, radius, paint);

        AppMethodBeat.o(18378);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 10144, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(18382);
        // No tab positions yet means there is nothing to place the bar against.
        if (positionDataList == null || positionDataList.isEmpty()) {
            AppMethodBeat.o(18382);
            return;
        }

        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        // Looked up the same way as the current tab, so position + 1 on the last tab still yields
        // data.
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        // Centres a horizontalPadding-wide span on each tab. A tab at 100 px that is 60 px wide,
        // with padding 36 px, spans 112 to 148.
        float leftX = current.mLeft + (current.width() - horizontalPadding) / 2;
        float nextLeftX = next.mLeft + (next.width() - horizontalPadding) / 2;
        float rightX = current.mLeft + (current.width() + horizontalPadding) / 2;
        float nextRightX = next.mLeft + (next.width() + horizontalPadding) / 2;

        // The bar occupies the bottom lineHeight pixels of this view.
        rect.top = getHeight() - lineHeight;
        rect.bottom = getHeight();
        // With factor 1.5 and an offset of 0.5, the left edge has moved 0.5^3 = 12.5% of the way
        // while the right edge has moved 1 - 0.5^3 = 87.5%, so the bar is at its widest mid-swipe.
        rect.left = leftX + (nextLeftX - leftX) * leftInterpolator.getInterpolation(positionOffset);
        rect.right = rightX + (nextRightX - rightX) * rightInterpolator.getInterpolation(positionOffset);

        // The left edge is kept and the right edge is pulled in to respect maxWidth.
        if (rect.right - rect.left > maxWidth) {
            rect.right = rect.left + maxWidth;
        }
        // The shader is rebuilt for every new rect, so the gradient always spans the bar's current
        // width.
        LinearGradient linearGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.bottom, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);

        // Requests onDraw, which paints the rect computed here.
        invalidate();
        AppMethodBeat.o(18382);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

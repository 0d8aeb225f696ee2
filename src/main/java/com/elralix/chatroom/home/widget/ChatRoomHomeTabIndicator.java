/*
 * A MagicIndicator pager indicator that draws a rounded gradient bar under the tabs and animates
 * it between tabs while the pager scrolls. The navigator first hands over the tab geometry through
 * onPositionDataProvide. Each onPageScrolled then recomputes the bar rectangle and gradient from
 * the current and next tab and invalidates. onDraw just paints that rectangle. The bar's ends move
 * at different rates, so it stretches while moving and shrinks back on arrival.
 */
package com.elralix.chatroom.home.widget;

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
import com.velvatra.util.base.ScreenUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class ChatRoomHomeTabIndicator extends View implements IPagerIndicator {
    /**
     * Reused for every frame; stays empty (nothing drawn) until the first onPageScrolled with
     * position data.
     */
    private RectF indicatorRect = new RectF();
    private Paint paint;
    private float radius;
    private List<PositionData> positionDataList;
    private float lineHeight;
    /**
     * The right edge decelerates (1-(1-p)^3) and the left accelerates (p^3), so the right edge
     * leads when scrolling forward and the bar stretches mid-swipe.
     */
    private Interpolator rightInterpolator = new DecelerateInterpolator(1.5f);
    private Interpolator leftInterpolator = new AccelerateInterpolator(1.5f);
    //左右得在文字的基础上再增加一点
    private float horizontalPadding;
    private float bottomMargin;
    /**
     * Caps the stretched width. With a 12dp rest width and tabs 150dp apart, mid-swipe (p = 0.5)
     * gives 12 + 150 × (0.875 − 0.125) = 124.5dp, which is cut to 90dp.
     */
    private int maxWidth;
    private float startOffset;

    public ChatRoomHomeTabIndicator(Context context) {
        super(context);
        AppMethodBeat.i(8865);
        init(context);
        AppMethodBeat.o(8865);
    }

    private void init(Context context) {
        AppMethodBeat.i(8865);
        lineHeight = UIUtil.dip2px(context, 4);
        // Half the bar height as corner radius makes both ends fully round.
        radius = lineHeight/2;
        maxWidth = UIUtil.dip2px(context, 90);
        horizontalPadding = UIUtil.dip2px(context, 12);
        lineHeight = UIUtil.dip2px(context, 4);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        AppMethodBeat.o(8865);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(8866);
        canvas.drawRoundRect(indicatorRect,radius,radius, paint);
        AppMethodBeat.o(8866);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppMethodBeat.i(8867);
        // Without tab geometry there is nothing to position against, so the rectangle keeps its
        // last value.
        if( positionDataList == null || positionDataList.isEmpty()){
            AppMethodBeat.o(8867);
            return;
        }
        // getImitativePositionData also supplies extrapolated data for indexes outside the list,
        // so position + 1 on the last tab still yields a target.
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList,position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList,position + 1);
        float rightX;
        float rightNextX;
        // The bar starts 22dp in from each tab's left edge rather than at it.
        float leftX = current.mLeft + ScreenUtil.dp2px(22);
        float leftNextX = next.mLeft + ScreenUtil.dp2px(22);

        rightX = leftX + horizontalPadding;
        rightNextX = leftNextX + horizontalPadding;

        // The bar sits lineHeight tall at the bottom of the view, raised by bottomMargin.
        indicatorRect.top = getHeight() - lineHeight -  bottomMargin;
        indicatorRect.bottom = getHeight() - bottomMargin;
        indicatorRect.left =  leftX + (leftNextX - leftX) * leftInterpolator.getInterpolation(positionOffset);
        indicatorRect.right = rightX + (rightNextX - rightX) * rightInterpolator.getInterpolation(positionOffset);

        if(indicatorRect.right - indicatorRect.left > maxWidth){
            indicatorRect.right = indicatorRect.left + maxWidth;
        }
        // The gradient is rebuilt every scroll because its start and end points follow the
        // rectangle; a cached shader would stay at the old position.
        LinearGradient linearGradient = new LinearGradient(indicatorRect.left, indicatorRect.top, indicatorRect.right, indicatorRect.bottom,
                0xFF09E5FF,  0xFF3EC4FF, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        invalidate();
        AppMethodBeat.o(8867);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Stored by reference; the bar does not move until the next onPageScrolled uses this data.
        positionDataList = dataList;
    }
}

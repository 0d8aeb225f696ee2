/*
 * A MagicIndicator pager indicator that draws a rounded gradient bar under the tabs and stretches
 * it as the pager scrolls. onPositionDataProvide stores the tab positions. Each onPageScrolled
 * reads the current and next entries, moves the bar's left edge on an accelerating curve and its
 * right edge on a decelerating one, caps the width, rebuilds the shader and invalidates. onDraw
 * only paints bounds with paint, and page selection and scroll-state changes do nothing.
 */
package com.ixrovio.usercenter.personal.widget;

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
import com.velvatra.avenger.base.PatchResult;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * UserInfo模块的magicIndicator效果
 */
public class UserInfoReboundPagerIndicator extends View implements IPagerIndicator {
    public float indicatorHeight;
    /**
     * Width of the bar when it rests on one tab, set to 44 dp in init.
     */
    public float indicatorWidth;
    /**
     * Gap between the bar and the bottom of the view; init never sets it, so it is 0 unless
     * assigned from outside.
     */
    public float bottomMargin;

    public float radius;
    public List<PositionData> positionDataList;

    public Paint paint;
    public static final int[] GRADIENT_COLORS = {0x9950B4FF, 0x999B7BFF, 0x99FF4FDE, 0x99FF8922};
    /**
     * Upper bound on the bar's width in px, 90 dp, applied while the bar stretches.
     */
    public int maxWidth;

    public float[] gradientPositions = {0f, 0.25f, 0.75f, 1f};

    public RectF bounds = new RectF();
    /**
     * DecelerateInterpolator(1.5) gives 1 − (1 − t)³, so the right edge leads;
     * AccelerateInterpolator(1.5) gives t³, so the left edge trails.
     */
    public Interpolator rightInterpolator = new DecelerateInterpolator(1.5f);
    public Interpolator leftInterpolator = new AccelerateInterpolator(1.5f);


    public UserInfoReboundPagerIndicator(Context context) {
        super(context);
        AppMethodBeat.i(73578);
        init(context);
        AppMethodBeat.o(73578);
    }


    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the caller's list itself, and onPageScrolled reads it on every call.
        positionDataList = dataList;
    }

    public final void init(Context context) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{context}, this, false, 8625, 0);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73581);
        indicatorHeight = UIUtil.dip2px(context, 3 + 5);
        // Half of the 8 dp height, so the bar has round ends.
        radius = indicatorHeight / 2f;
        maxWidth = UIUtil.dip2px(context, 90);
        indicatorWidth = UIUtil.dip2px(context, 44);
        indicatorHeight =UIUtil.dip2px(context, 3+5);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        AppMethodBeat.o(73581);
    }

    @Override
    public void onDraw(Canvas canvas) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 8625, 1);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73584);
        // Until an onPageScrolled call gets past the empty-list check, bounds is an empty rect and
        // nothing visible is drawn.
        canvas.drawRoundRect(bounds, radius, radius, paint);
        AppMethodBeat.o(73584);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, false, 8625, 2);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73587);
        // 计算锚点位置
        if (positionDataList == null || positionDataList.isEmpty()) {
            AppMethodBeat.o(73587);
            return;
        }

        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        // leftX and rightX are current.a plus (current.c() ∓ indicatorWidth) / 2, a span
        // indicatorWidth wide; the next* values do the same for position + 1.
        float leftX = current.a + (current.c() - indicatorWidth) / 2f;
        float nextLeftX = next.a + (next.c() - indicatorWidth) / 2f;
        float rightX = current.a + (current.c() + indicatorWidth) / 2f;
        float nextRightX = next.a + (next.c() + indicatorWidth) / 2f;
        bounds.top = getHeight() - indicatorHeight - bottomMargin;
        bounds.bottom = getHeight() - bottomMargin;
        // At offset 0.5 the left edge has moved 0.125 of the way and the right edge 0.875, so the
        // bar widens mid-swipe and is back to indicatorWidth at offsets 0 and 1.
        bounds.left = leftX + (nextLeftX - leftX) * leftInterpolator.getInterpolation(positionOffset);
        bounds.right = rightX + (nextRightX - rightX) * rightInterpolator.getInterpolation(positionOffset);
        // Moves the right edge back so the stretched bar is never wider than maxWidth; the left
        // edge stays where it is.
        if(bounds.right-bounds.left>maxWidth){
            bounds.right=bounds.left+maxWidth;
        }
        // The shader is built again on each call because the gradient is tied to the bar's current
        // coordinates.
        LinearGradient linearGradient = new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, GRADIENT_COLORS, gradientPositions, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        invalidate();
        AppMethodBeat.o(73587);
    }


    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}

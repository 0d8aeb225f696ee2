/*
 * Pager tab title that scales its text between a reduced and full size as a page enters or leaves,
 * and paints an optional badge. The text is set once at normalTextSize, and mMinScale shrinks it
 * to the selectedTextSize proportion. onEnter grows the title toward 1, and onLeave shrinks it
 * toward mMinScale. A posted updatePivot sets the scale pivot once the view has a size. redCount
 * picks the badge: below zero none, zero a dot, above zero a number capped at 99.
 */
package com.ixrovio.basemoments.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.ixrovio.basemoments.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 带渐变切换文字放大效果的标题，两个标题同时改变效果
 */
public class UniverseScalePagerTitleView extends SimplePagerTitleView {
    public float mMinScale;
    /**
     * 红点上的文字
     */
    public int redCount = -1;
    /**
     * 红点背景色
     */
    public int badgeColor;
    public float badgeRadius;
    public RectF badgeRect;
    public Paint badgePaint;
    /**
     * select text size
     */
    public float normalTextSize = 22;
    /**
     * unSelect text size
     */
    public float selectedTextSize = 16;
    /**
     * scale pivotX
     */
    public float pivotX = 0;
    /**
     * scale pivotY
     */
    public float pivotY = 0;


    public UniverseScalePagerTitleView(Context context) {
        super(context);
        AppMethodBeat.i(18394);
        init(context);
        AppMethodBeat.o(18394);
    }
    /**
     * attributeSet is not used, so this behaves like the one-argument constructor.
     */
    public UniverseScalePagerTitleView(Context context,AttributeSet attributeSet) {
        super(context);
        AppMethodBeat.i(18396);
        init(context);
        AppMethodBeat.o(18396);
    }
    /**
     * The pivots are stored before init so that the posted updatePivot sees them.
     */
    public UniverseScalePagerTitleView(Context context,float pivotX,float pivotY) {
        super(context);
        AppMethodBeat.i(18391);
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        init(context);
        AppMethodBeat.o(18391);
    }

    public void init(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 10145, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(18398);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // Runs before setTextSize, so it measures the font metrics of the text size in effect at
        // that point.
        adjustPadding();

        setGravity(Gravity.BOTTOM);
        setNormalColor(0xff222222);
        setSelectedColor(0xff222222);
        setTextSize(normalTextSize);
        // This padding, 8 dp at the sides, 4 dp at the bottom and zero at the top, replaces the
        // padding set by adjustPadding.
        setPadding(QMUIDisplayHelper.dpToPx(8), 0, QMUIDisplayHelper.dpToPx(8), QMUIDisplayHelper.dpToPx(4));
        // The scale at which the title is shown in its reduced state: 16 / 22 ≈ 0.727.
        mMinScale = selectedTextSize / normalTextSize;
        badgeRadius = dpToPx(8);
        badgeColor = ResourceUtil.getColor(R.color.xxqui_FF2D55);
        badgeRect = new RectF();

        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置绘制
        badgePaint.setTextSize(dpToPx(9));
        badgePaint.setColor(badgeColor);
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setTextAlign(Paint.Align.CENTER);

        // Posted so that getWidth and getHeight return laid-out sizes when the pivot is computed.
        post(() ->{updatePivot();
        });
        AppMethodBeat.o(18398);
    }

    //动态调整字体大小不一样时，上下大小不居中
    public final void adjustPadding() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10145, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(18405);
        setIncludeFontPadding(false);
        Paint paint = getPaint();
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Uses the gap between the font's top and ascent. With top -30 and ascent -26 the gap is
        // 4, baseline is ceil(2) = 2, and the top padding becomes -(2 + 4) = -6, which pulls the
        // text upward.
        int baseline = (int) Math.ceil(Math.abs((fmi.top - fmi.ascent) / 2.0));
        int padding = -(baseline + Math.abs(fmi.top - fmi.ascent));
        setPadding((int) dpToPx(15), padding, (int) dpToPx(15), (int) dpToPx(4));
        AppMethodBeat.o(18405);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount), new Float(enterPercent), new Boolean(leftToRight)}, this, false, 10145, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(18409);
        // Linear from mMinScale at 0 to 1 at full entry. At 0.5 with a minimum of 0.727 the scale
        // is about 0.864.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);

        AppMethodBeat.o(18409);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount), new Float(leavePercent), new Boolean(leftToRight)}, this, false, 10145, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(18413);
        // The mirror of onEnter: 1 at the start of leaving and mMinScale when fully left.
        setScaleX((mMinScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((mMinScale - 1.0f) * leavePercent + 1.0f);
        AppMethodBeat.o(18413);
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    public int getRedCount() {
        return redCount;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 10145, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(18402);
        super.onDraw(canvas);
        // A negative count means no badge, and only the title text is drawn.
        if (redCount < 0)  {
            AppMethodBeat.o(18402);
            return;
        }
        if (redCount > 0) {
            // Counts above 99 are shown as 99, so the text has at most two digits.
            String badgeText = String.valueOf(redCount > 99 ? 99 : redCount);

            // The badge is at least a full circle wide, plus 5 dp for two-digit counts. It stays
            // badgeRadius from the right edge and is 2 × badgeRadius tall.
            float textWidth = Math.max(badgePaint.measureText(badgeText), badgeRadius * 2) + (redCount < 10 ? 0 : dpToPx(5));
            float badgeTop = getPaddingTop() + dpToPx(4);

            badgeRect.left = getWidth() - textWidth - badgeRadius;
            badgeRect.top = badgeTop;
            badgeRect.right = getWidth() - badgeRadius;
            badgeRect.bottom = badgeTop + badgeRadius * 2;

            badgePaint.setColor(badgeColor);
            canvas.drawRoundRect(badgeRect, badgeRadius, badgeRadius, badgePaint);

            Paint.FontMetrics fontMetrics = badgePaint.getFontMetrics();
            //计算下Y轴基线  因为文字是根据基线绘制的
            float baseLineY = badgeRect.top + (badgeRect.height() / 2 - fontMetrics.descent + (fontMetrics.descent + Math.abs(fontMetrics.ascent)) / 2);
            badgePaint.setColor(0xFFFFFFFF);
            //X坐标 拿badgeRect的CenterX就好了
            canvas.drawText(badgeText, badgeRect.centerX(), baseLineY, badgePaint);
        } else {
            // A count of exactly zero draws a plain dot of radius 16 px. It is centred 7 dp from
            // the right edge and 12 dp below the top padding.
            float top = getPaddingTop() + dpToPx(12);
            float radius = 16;
            badgePaint.setStyle(Paint.Style.FILL);
            float right = getWidth() - dpToPx(7);
            badgePaint.setColor(badgeColor);
            canvas.drawCircle(right, top, radius, badgePaint);
        }
            AppMethodBeat.o(18402);
    }

    public final float dpToPx(int dp) {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[]{new Integer(dp)}, this, false, 10145, 5);
        if (proxy.isSupported) return ((Float) proxy.result).floatValue();
        AppMethodBeat.i(18416);
        // Converts density-independent pixels to pixels using this view's display metrics.
        float f  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        AppMethodBeat.o(18416);
        return f;
    }

    private void updatePivot(){
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10145, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(18430);
        // A supplied pivotX is halved. When none was supplied, the horizontal centre is used.
        if (pivotX != 0) {
            setPivotX(pivotX / 2);
        } else {
            setPivotX(getWidth() / 2f);
        }
        // With no supplied pivotY the bottom edge is the pivot, so scaling keeps the
        // bottom-aligned text anchored at the bottom.
        if (pivotY != 0) {
            setPivotY(pivotY);
        } else {
            setPivotY(getHeight());
        }
        AppMethodBeat.o(18430);
    }
}

/*
 * Draws one page-indicator tab title whose text shrinks and grows with page scroll, and paints a
 * red count badge at its top-right corner. The text is always set at the selected size (22) and
 * scaled down by the view's scale, so measured width stays that of the largest state. onEnter and
 * onLeave interpolate that scale from the scroll fraction, while onSelected and onDeselected
 * switch the typeface and report the selection. onDraw reads redCount and the badge paint, rect
 * and radius built in the constructor.
 */
package com.ixrovio.usercenter.personal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.personal.adapter.UserInfoTabAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.res.ResourceUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class UserInfoSimpleScalePagerTitleView extends SimplePagerTitleView {
    public float selectedTextSize;
    public float normalTextSize;
    /**
     * Ratio normalTextSize / selectedTextSize, the scale a fully unselected title is drawn at; it
     * must be recomputed if either text size changes.
     */
    public float minScale;

    /**
     * Half the badge height in pixels, also the corner radius and the badge's inset from the right
     * edge.
     */
    public float badgeRadius;
    public int badgeColor;
    public final Paint badgePaint;
    /**
     * Number shown in the badge; zero or negative hides it, and values above 99 are shown as 99.
     */
    public int redCount = 0;
    public final RectF badgeRect;

    /**
     * Optional; onSelected checks it for null before calling it.
     */
    public UserInfoTabAdapter.OnTabClickListener onTabSelectListener;

    public UserInfoSimpleScalePagerTitleView(Context context) {
        super(context);
        AppMethodBeat.i(73601);

        selectedTextSize = 22f;
        normalTextSize = 16f;
        setGravity(Gravity.BOTTOM);

        setNormalColor(ResourceUtil.getColor(R.color.lux_c2));
        setSelectedColor(ResourceUtil.getColor(R.color.lux_c2));
        // Must run before initPadding, which reads font metrics from the paint at this size.
        setTextSize(selectedTextSize);
        initPadding();
        minScale = normalTextSize / selectedTextSize;

        badgeRadius = dp(7);
        badgeColor = ContextCompat.getColor(context, R.color.color_ff5151);
        badgeRect = new RectF();
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setTextSize(dp(12));
        badgePaint.setColor(badgeColor);
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setTextAlign(Paint.Align.CENTER);
        // Width and height are zero until layout, so the pivot is set in a posted task that runs
        // after it.
        post(() -> updatePivot());
        AppMethodBeat.o(73601);
    }

    /**
     * Pivot at bottom center keeps the scaled text centered and resting on the bottom edge,
     * matching Gravity.BOTTOM.
     */
    private void updatePivot() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8626, 9).isSupported) {
            return;
        }
        AppMethodBeat.i(73630);
        setPivotX(getWidth() / 2.0f);
        setPivotY(getHeight());
        AppMethodBeat.o(73630);
    }

    /**
     * Scale rises linearly from minScale at enterPercent 0 to 1 at 1; at 0.5 it is 0.727 + 0.273 *
     * 0.5 ≈ 0.864.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount), new Float(enterPercent), new Boolean(leftToRight)}, this, false, 8626, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(73610);
        setScaleX(minScale + (1 - minScale) * enterPercent);
        setScaleY(minScale + (1 - minScale) * enterPercent);
        AppMethodBeat.o(73610);
    }

    /**
     * Besides the parent's color change, sets bold text and passes the tab index to the listener,
     * so the listener fires on every selection, not only on taps.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount)}, this, false, 8626, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(73617);
        super.onSelected(index, totalCount);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabClick(index);
        }
        AppMethodBeat.o(73617);
    }

    /**
     * Restores the normal typeface; the listener is not told about deselection.
     */
    @Override
    public void onDeselected(int index, int totalCount) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount)}, this, false, 8626, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(73614);
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        AppMethodBeat.o(73614);
    }

    @Override
    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(index), new Integer(totalCount), new Float(enterPercent), new Boolean(leftToRight)}, this, false, 8626, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(73613);
        // The reverse of onEnter(): the scale is 1 at enterPercent 0 and falls to minScale (≈ 0.727) at
        // 1.
        setScaleX(1f + (minScale - 1f) * enterPercent);
        setScaleY(1f + (minScale - 1f) * enterPercent);
        AppMethodBeat.o(73613);
    }

    public int getRedCount() {
        return redCount;
    }

    /**
     * Only stores the count; the badge changes on the next onDraw, so the caller has to trigger a
     * redraw.
     */
    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }

    public void setOnTabSelectListener(UserInfoTabAdapter.OnTabClickListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * 默认右边对齐
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 8626, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73605);
        super.onDraw(canvas);
        // No badge for zero or negative counts; this early return also closes the AppMethodBeat.i
        // call.
        if (redCount <= 0) {
            AppMethodBeat.o(73605);
            return;
        }
        int realRedCount = redCount > 99 ? 99 : redCount;
        String badgeText = String.valueOf(realRedCount);
        float w = badgePaint.measureText(badgeText);
        // The badge is at least a circle of diameter 2 * badgeRadius; two-digit counts get 5dp
        // more so the pill shape shows. Testing redCount rather than realRedCount gives the same
        // result, since clamping only lowers values above 99.
        w = Math.max(w, badgeRadius * 2) + (redCount < 10 ? 0 : dp(5));
        float h = badgeRadius * 2;
        float top = getPaddingTop() + dp(4);
        // The badge's right edge sits badgeRadius in from the view's right edge, and it grows
        // leftward as the text widens.
        badgeRect.left = getWidth() - w - badgeRadius;
        badgeRect.top = top;
        badgeRect.right = getWidth() - badgeRadius;
        badgeRect.bottom = top + h;
        badgePaint.setColor(badgeColor);
        canvas.drawRoundRect(badgeRect, badgeRadius, badgeRadius, badgePaint);
        Paint.FontMetrics fm = badgePaint.getFontMetrics();
        // Centers the text vertically: the glyph box spans baseline − |ascent| to baseline +
        // descent, so setting its midpoint to the rect center gives top + h/2 − descent + (descent
        // + |ascent|)/2.
        float baseline = badgeRect.top + (badgeRect.height() / 2 - fm.descent + (fm.descent + Math.abs(fm.ascent)) / 2);
        // The same paint fills the rect and draws the text, so the color is reset to the badge
        // color before each rect fill and switched to white for the digits.
        badgePaint.setColor(0xFFFFFFFF);
        canvas.drawText(badgeText, badgeRect.centerX(), baseline, badgePaint);
        AppMethodBeat.o(73605);
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics; at density
     * 3, dp(7) is 21.
     */
    public final float dp(int dp) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(dp)}, this, false, 8626, 6);
        if (result.isSupported) {
            return (Float) result.result;
        }
        AppMethodBeat.i(73620);
        float v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        AppMethodBeat.o(73620);
        return v;
    }

    /**
     * 文字竖向垂直居中，而相应的padding属性也会调整为一个负值，以达到目的
     */
    public final void initPadding() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 8626, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(73608);
        // Turning off font padding first makes the metrics below match the text's actual drawn
        // position.
        setIncludeFontPadding(false);

        TextPaint paint = getPaint();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Half of the gap between the top and ascent lines, rounded up; a gap of 5 px gives 3.
        int diffTopAndAscent = (int) Math.ceil(Math.abs((metrics.top - metrics.ascent) / 2.0));

        // The top padding becomes −(gap + half gap), for example −(5 + 3) = −8, lifting the text;
        // the sides get 15dp each and the bottom 0.
        setPadding((int) dp(15), -(Math.abs(metrics.top - metrics.ascent) + diffTopAndAscent), (int) dp(15), 0);
        AppMethodBeat.o(73608);
    }
}

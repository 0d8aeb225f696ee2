/*
 * Renders one MagicIndicator tab title that grows as its page becomes current and shrinks as it
 * leaves, with an optional pill background and a dot near the top right. The text is laid out at
 * the selected size and scaled down by textScaleRatio, so the selected tab is drawn at full size.
 * Selection changes reach an optional OnTabSelectListener after the base class has handled them.
 */
package com.mivomex.common.view.magicIndicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.mivomex.common.R;
import com.mivomex.common.util.ResourceUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class UniverPagerTitleView extends SimplePagerTitleView {

    private OnTabSelectListener onTabSelectListener;

    private float selectedTextSize = 24;
    private float normalTextSize = 18;

    private boolean dotVisible = false;
    private boolean backgroundVisible = false;

    private float textScaleRatio;
    private float dotSpacing;
    private int dotColor;
    private final Paint dotPaint;

    public UniverPagerTitleView(Context context) {
        super(context);
        initView();

        setGravity(Gravity.TOP);
        setNormalColor(ResourceUtil.getColor(R.color.xxqui_9F9F9F)); // 原始颜色
        setSelectedColor(ResourceUtil.getColor(R.color.xxqui_222222)); // 选中颜色
        // The text is set at the 24 sp selected size. Smaller states come from view scaling rather
        // than from changing the text size.
        setTextSize(selectedTextSize);
        getPaint().setFakeBoldText(true);

        // 18 / 24 = 0.75, the scale of a tab that is not selected.
        textScaleRatio = normalTextSize / selectedTextSize;
        dotSpacing = dipToPx(6);
        dotColor = ContextCompat.getColor(context, R.color.notice_color);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Posted instead of called here, because getWidth and getHeight still return 0 in the
        // constructor. The pivot at mid width and 80% of the height makes scaling shrink the text
        // toward that point.
        post(this::updatePivot);
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    private void updatePivot(){
        setPivotX(getWidth() / 2.0F);
        setPivotY(getHeight() * 0.8F);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The background and the dot share this paint and its dot colour.
        dotPaint.setColor(dotColor);

        // 背景
        if (backgroundVisible) {
            // Uses the view's own coordinates, so the rect covers the whole view wherever it sits
            // in the parent.
            float left = 0;
            float top = 0;
            float right = getWidth();
            float bottom = getHeight();
            RectF rectF = new RectF(left, top, right, bottom);
            // A 100 px corner radius makes the rect a pill for views up to 200 px tall.
            canvas.drawRoundRect(rectF, 100, 100, dotPaint);
        }

        // 文案
        super.onDraw(canvas);

        // 红点
        if (!dotVisible) {
            return;
        }

        // The dot's centre sits 12 dp left of the right edge and 6 dp below the top padding, with
        // a fixed 10 px radius.
        float x = dotSpacing * 2;
        float y = getPaddingTop() + dipToPx(6);
        dotPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(getWidth() - x, y, 10, dotPaint);
    }


    private void initView() {
        setIncludeFontPadding(false);
        // Padding is 5 dp on each side and 8 dp on top, with none at the bottom; paddingTop also
        // sets the dot's height.
        setPadding((int) dipToPx(5), (int) dipToPx(8), (int) dipToPx(5), 0);
    }


    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // 进入：0 ~ 1
        setScaleX(textScaleRatio + (1 - textScaleRatio) * enterPercent);
        // With the 0.75 ratio, an enterPercent of 0.5 gives 0.75 + 0.25 * 0.5 = 0.875.
        setScaleY(textScaleRatio + (1 - textScaleRatio) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // 离开：1 ~ 0
        setScaleX(1 + (textScaleRatio - 1) * leavePercent);
        // Mirrors onEnter: a leavePercent of 0 keeps the scale at 1, and 1 brings it down to 0.75.
        setScaleY(1 + (textScaleRatio - 1) * leavePercent);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The base call applies the selected colour before the listener hears of the change.
        super.onSelected(index, totalCount);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(index);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabDeselected(index);
        }
    }

    private float dipToPx(int dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }

    /**
     * 隐藏右上角红点
     */
    public void hideDot() {
        dotVisible = false;
        invalidate();
    }

    /**
     * 显示右上角红点
     */
    public void showDot() {
        dotVisible = true;
        invalidate();
    }

    public void showBackground(){
        backgroundVisible = true;
        invalidate();
    }

    public void hideBackground(){
        backgroundVisible = false;
        invalidate();
    }

    public boolean isBackgroundVisible(){
        return backgroundVisible;
    }

    public boolean isDotVisible(){
        return dotVisible;
    }
}

/*
 * Draws a row of page dots from count, sizes and spacing, with the dot at currentPosition in the
 * selected colours and size. Setters store a value, then call requestLayout when the measured size
 * depends on it (count, shape, sizes, spacing) or only invalidate for colours and borders.
 * onMeasure and onDraw use the same width formula, so the row that is measured is the row that is
 * drawn and centred. The position comes from attach, from setCurrentPosition, or from a pager
 * through onPageSelected, which folds looping positions into the count.
 */
package com.velvatra.lux.component.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.velvatra.lux.component.banner.LuxBanner;
import com.velvatra.lux.utils.LuxScreenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A row of page dots, the current page's drawn in the selected colour. Shaped as circles
 * (TYPE_CIRCLE) or as rounded bars (TYPE_RECT); the default shape is Lux.getIndicatorType().
 * It follows a ViewPager or a LuxBanner (attach) as its page change listener, or
 * setCurrentPosition.
 */
public class LuxIndicator extends View implements ViewPager.OnPageChangeListener {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_RECT = 1;

    @IntDef({TYPE_CIRCLE, TYPE_RECT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Read from Lux when the view is created; field initialisers run before the constructor body,
     * so the TYPE_RECT check below sees this value.
     */
    @Type
    public int indicatorType = com.velvatra.lux.Lux.getIndicatorType();
    public int count;
    public int currentPosition;
    /**
     * Unselected dots are white at about half alpha; the selected dot is opaque white.
     */
    public int normalColor = 0x80FFFFFF;
    public int selectedColor = 0xFFFFFFFF;
    public int normalSize = LuxScreenUtil.dp2px(6f);
    public int selectedSize = LuxScreenUtil.dp2px(6f);
    public int indicatorSpace = LuxScreenUtil.dp2px(6f);
    /**
     * Border colours have no effect while borderWidth is 0.
     */
    public int normalBorderColor = 0;
    public int selectedBorderColor = 0;
    public int borderWidth = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LuxIndicator(Context context) {
        this(context, null);
    }

    public LuxIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuxIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A bar-shaped indicator doubles the selected width from the 6dp default to 12dp, so the
        // selected bar reads as a longer pill; setType later changes only the shape, not this
        // size.
        if (indicatorType == TYPE_RECT) {
            selectedSize = LuxScreenUtil.dp2px(12f);
        }
    }

    /**
     * Makes the indicator show the banner's item count and follow its pages.
     */
    public static void attach(LuxBanner banner, LuxIndicator indicator) {
        if (banner == null || indicator == null) {
            return;
        }
        // Count goes in first, so setCount's reset of an out-of-range position happens before the
        // banner's own position is applied; the listener is registered last, so later page changes
        // arrive through onPageSelected.
        indicator.setCount(banner.getRealCount());
        indicator.setCurrentPosition(banner.getCurrentItem());
        banner.setOnPageChangeListener(indicator);
    }

    public LuxIndicator setCount(int count) {
        this.count = count;
        // Keeps the selected dot inside the new count: shrinking from 5 to 3 with position 4 falls
        // back to 0, and a count of 0 also resets it to 0.
        if (currentPosition >= count) {
            currentPosition = 0;
        }
        requestLayout();
        invalidate();
        return this;
    }

    public int getCount() {
        return count;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public void setType(@Type int type) {
        indicatorType = type;
        requestLayout();
        invalidate();
    }

    public void setIndicatorShape(@Type int shape) {
        setType(shape);
    }

    public void setSpace(int px) {
        indicatorSpace = px;
        requestLayout();
        invalidate();
    }

    public void setNormalSize(int px) {
        normalSize = px;
        requestLayout();
        invalidate();
    }

    public void setSelectedSize(int px) {
        selectedSize = px;
        requestLayout();
        invalidate();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setNormalBorderColor(int color) {
        normalBorderColor = color;
        invalidate();
    }

    public void setSelectedBorderColor(int color) {
        selectedBorderColor = color;
        invalidate();
    }

    /**
     * Border width of every dot; 0 draws no border.
     */
    public void setBorderWidth(int px) {
        borderWidth = px;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with 6dp dots and 6dp spacing: 3 circles give 6*2 + 6 + 6*2 = 30dp; 3 bars with
        // a 12dp selected bar give 36dp.
        int width = count <= 0 ? 0 : normalSize * (count - 1) + selectedSize + indicatorSpace * (count - 1);
        // All bars share normalSize as their height, while circles need room for the larger of the
        // two diameters.
        int height = Math.max(normalSize, indicatorType == TYPE_RECT ? normalSize : selectedSize);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
            resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the row inside the padded area when the view is wider than its content.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - getMeasuredContentWidth()) / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean selected = i == currentPosition;
            int w = selected ? selectedSize : normalSize;
            // A selected bar grows only in width and keeps normalSize as its height; a circle uses
            // the same value for both.
            int h = indicatorType == TYPE_RECT ? normalSize : w;
            paint.setColor(selected ? selectedColor : normalColor);
            rect.set(left, centerY - h / 2f, left + w, centerY + h / 2f);
            // A corner radius of half the height makes a circle when w equals h and a pill when w
            // is larger.
            canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
            if (borderWidth > 0) {
                // The stroke is drawn over the filled rect, and the style goes back to FILL so the
                // next dot is filled.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderWidth);
                paint.setColor(selected ? selectedBorderColor : normalBorderColor);
                canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            left += w + indicatorSpace;
        }
    }

    private int getMeasuredContentWidth() {
        return count <= 0 ? 0 : normalSize * (count - 1) + selectedSize + indicatorSpace * (count - 1);
    }

    /**
     * The dots change only when a page is selected; scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * A looping pager's position is taken modulo the count.
     */
    @Override
    public void onPageSelected(int position) {
        // Example: a looping banner at position 7 with 5 items selects dot 2; with no count the
        // dot falls back to 0.
        setCurrentPosition(count > 0 ? position % count : 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

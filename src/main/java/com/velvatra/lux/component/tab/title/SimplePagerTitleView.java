/*
 * A single-line, centred text tab that switches its colour, size and fake-bold paint between two
 * sets of values on select and deselect, and does nothing with enter and leave progress. For
 * indicators, it reports its text box. Horizontally, the box is the measured text width centred in
 * the tab, in parent coordinates. Vertically, it is the font's full height centred in the view,
 * measured from the view's own top.
 */
package com.velvatra.lux.component.tab.title;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tab title drawn as text: selectedColor (and selectedSize) on its own page, normalColor (and
 * normalSize) elsewhere, and bold while selected when selectedBold is set.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    public int selectedColor;
    public int normalColor;
    /**
     * Boldness changes on select and deselect only when selectedBold is set; deselect then
     * restores normalBold.
     */
    public boolean selectedBold;
    public boolean normalBold;
    /**
     * Text sizes in px while selected and not; 0 keeps the current size.
     */
    public int selectedSize;
    public int normalSize;

    public SimplePagerTitleView(Context context) {
        this(context, null);
    }

    public SimplePagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 10 dp of side padding, which LuxTabLayout replaces when its tab padding is above 0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(null);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
    }

    public void setTitleSelectedIsBold(boolean isBold) {
        setSelectedBold(isBold);
    }

    public void setTitleIsBold(boolean isBold) {
        this.normalBold = isBold;
        // Applies at once and becomes the weight that deselect restores when selectedBold is set.
        getPaint().setFakeBoldText(isBold);
        invalidate();
    }

    public void setSelectedSize(int size) {
        this.selectedSize = size;
    }

    public void setNormalSize(int size) {
        // The normal size is applied immediately; the selected size waits for onSelected.
        this.normalSize = size;
        if (size > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        if (selectedSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize);
        }
        if (selectedBold) {
            getPaint().setFakeBoldText(true);
            invalidate();
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (normalSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        }
        if (selectedBold) {
            getPaint().setFakeBoldText(normalBold);
            invalidate();
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /**
     * Measures the ink bounds of the whole text with the current paint, so the box follows the
     * selected size and bold once they are applied.
     */
    private Rect textBounds() {
        Rect bound = new Rect();
        Paint paint = getPaint();
        CharSequence text = getText();
        paint.getTextBounds(text.toString(), 0, text.length(), bound);
        return bound;
    }

    @Override
    public int getContentLeft() {
        // A tab at left 100 and width 120 with text 60 px wide gives content from 130 to 190.
        return getLeft() + getWidth() / 2 - textBounds().width() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // A height of 48 with font metrics spanning 20 gives content from 14 to 34.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textBounds().width() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}

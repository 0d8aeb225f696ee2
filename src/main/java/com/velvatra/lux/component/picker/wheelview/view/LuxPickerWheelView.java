/*
 * Draws the items around currentItem as rows of height textSize times lineSpacingMultiplier, each
 * shifted by scrollOffset, the live drag distance. Touch moves add to scrollOffset; on release,
 * settle turns the offset into a whole number of rows, wraps or clamps the new index, zeroes the
 * offset and tells the listener. setAdapter and setCurrentItem also zero the offset, so a row sits
 * centred whenever no drag is in progress. Text comes from LuxPickerViewData when an item
 * implements it, otherwise from String.valueOf.
 */
package com.velvatra.lux.component.picker.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.velvatra.lux.component.picker.pickerview.adapter.LuxPickerArrayWheelAdapter;
import com.velvatra.lux.component.picker.wheelview.interfaces.LuxPickerViewData;
import com.velvatra.lux.component.picker.wheelview.listener.LuxPickerItemSelectedListener;

/**
 * A vertical wheel of text items: the centre row is the current item, drawn in the centre colour
 * and typeface, the rows above and below in the outer colour. Dragging scrolls it; on release it
 * settles on the nearest row and tells the listener.
 */
public class LuxPickerWheelView extends View {
    private static final int DEFAULT_VISIBLE_COUNT = 5;

    private LuxPickerArrayWheelAdapter<?> adapter;
    private LuxPickerItemSelectedListener listener;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    /**
     * Row height is textSize times this value; 16sp text at density 1 gives 32px rows.
     */
    private float lineSpacingMultiplier = 2f;
    private int itemsVisibleCount = DEFAULT_VISIBLE_COUNT;
    private int dividerWidth = 1;
    private int dividerType;
    private boolean cyclic;
    private int currentItem;
    /**
     * Pixels the rows are shifted from their rest position during a drag; a negative value means
     * the rows were dragged up.
     */
    private float scrollOffset;
    /**
     * The last touch Y, so each move adds only the distance since the previous event.
     */
    private float lastY;

    public LuxPickerWheelView(Context context) {
        this(context, null);
    }

    public LuxPickerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(Color.parseColor("#262626"));
        paintOuter.setColor(Color.parseColor("#A6A6A6"));
        paintDivider.setColor(Color.parseColor("#E5E5E5"));
        applyTextSize();
    }

    public void setAdapter(LuxPickerArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // A new list starts at its first row with no drag in progress.
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public LuxPickerArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        // Drops any drag in progress so the given row sits exactly at the centre.
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(LuxPickerItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        applyTextSize();
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
        invalidate();
    }

    public void setTypefaceCenter(Typeface typeface) {
        paintCenter.setTypeface(typeface);
        invalidate();
    }

    public void setTextColorCenter(int color) {
        paintCenter.setColor(color);
        invalidate();
    }

    public void setTextColorOut(int color) {
        paintOuter.setColor(color);
        invalidate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        invalidate();
    }

    public void setDividerType(int type) {
        dividerType = type;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        // Zero or negative counts fall back to the default of 5.
        itemsVisibleCount = count > 0 ? count : DEFAULT_VISIBLE_COUNT;
        requestLayout();
        invalidate();
    }

    private void applyTextSize() {
        paintCenter.setTextSize(textSize);
        paintOuter.setTextSize(textSize);
    }

    private float itemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        if (item instanceof LuxPickerViewData) {
            return ((LuxPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 32px rows times 5 visible rows ask for 160px of height; the width is left to
        // the parent.
        int height = (int) (itemHeight() * itemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        if (dividerWidth > 0) {
            paintDivider.setStrokeWidth(dividerWidth);
            // The two dividers bound the centre row, half a row above and below the middle.
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        }
        int count = count();
        // With no items, only the dividers are drawn.
        if (count == 0) {
            return;
        }
        // Draws one extra row past each edge, 7 rows for 5 visible, so rows sliding in during a
        // drag are drawn.
        int half = itemsVisibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // Also wraps negative indexes: index -1 with 5 items becomes ((-1 % 5) + 5) % 5 =
                // 4.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + scrollOffset;
            // Only the row within half a row of the middle uses the centre paint, so the paint
            // switches as a dragged row crosses that line.
            Paint paint = Math.abs(rowCenter - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting the mean of ascent and descent puts the visual
            // middle of the text on rowCenter.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(textAt(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed, so settle never runs on an empty count.
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Consuming DOWN is what makes the view receive the later MOVE and UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves to the row nearest the drag, within the items unless cyclic, and reports it.
     */
    private void settle() {
        int count = count();
        // Example: with 32px rows, a 50px upward drag gives scrollOffset -50, so moved =
        // round(1.5625) = 2 rows forward.
        int moved = Math.round(-scrollOffset / itemHeight());
        int index = currentItem + moved;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            // Without cycling, the result is clamped, so a drag past either end stops at row 0 or
            // at count - 1.
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        scrollOffset = 0;
        invalidate();
        // The listener hears the settled row even when it equals the previous one.
        if (listener != null) {
            listener.onItemSelected(currentItem);
        }
    }
}

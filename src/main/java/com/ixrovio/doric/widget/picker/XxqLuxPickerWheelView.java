/*
 * Draws the adapter's items as rows of height textSize times lineSpacingMultiplier, with the row
 * nearest the middle drawn in paintCenter between two divider lines. The centre index is
 * initPosition plus totalScrollY divided by the row height, rounded, then wrapped when cyclic or
 * clamped otherwise; onScrollEnd turns that index into selectedItem. At most one scroll task per
 * view is scheduled at a time, because each start cancels the previous future, and every view
 * shares one single-thread scheduler. setAdapter and setCurrentItem reset the scroll offset to 0.
 */
package com.ixrovio.doric.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velvatra.lux.component.picker.pickerview.adapter.LuxPickerArrayWheelAdapter;
import com.velvatra.lux.component.picker.wheelview.interfaces.LuxPickerViewData;
import com.velvatra.lux.component.picker.wheelview.listener.LuxPickerItemSelectedListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择器：totalScrollY 是相对 initPosition 的滚动距离；拖动直接改变它，抛出时由
 * XxqLuxPickerInertiaTimerTask 减速滚动，停下后 XxqLuxPickerSmoothScrollTimerTask 对齐到最近的条目，
 * 最后 onScrollEnd 报告选中的位置。消息 1000/2000/3000 由 XxqLuxPickerMessageHandler 处理。
 */
public class XxqLuxPickerWheelView extends View {
    /**
     * Used when setItemsVisibleCount receives zero or less.
     */
    private static final int DEFAULT_VISIBLE_COUNT = 5;

    /**
     * Returned from the overridden getHandler, so code that asks this view for its handler gets
     * this one.
     */
    private final Handler handler = new XxqLuxPickerMessageHandler(this);
    private final GestureDetector gestureDetector;
    /**
     * Static, so every wheel shares one background thread, and scheduled tasks run off the UI
     * thread.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * This view's single scheduled task, or null once cancelScrollTask has cleared it.
     */
    private ScheduledFuture<?> future;

    private LuxPickerArrayWheelAdapter<?> adapter;
    private LuxPickerItemSelectedListener onItemSelectedListener;
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    /**
     * Row height is textSize times this; a 32 px text size with 2f gives 64 px rows.
     */
    private float lineSpacingMultiplier = 2f;
    private int itemsVisibleCount = DEFAULT_VISIBLE_COUNT;
    private int dividerWidth = 1;
    private int dividerType;
    private boolean isLoop;
    /**
     * The item shown at the centre while totalScrollY is 0.
     */
    private int initPosition;
    /**
     * Pixels scrolled from initPosition; positive values bring higher indexes to the centre.
     */
    private int totalScrollY;
    /**
     * Changed only by setAdapter, setCurrentItem and onScrollEnd, not during a drag.
     */
    private int selectedItem;
    private float previousY;

    public XxqLuxPickerWheelView(Context context) {
        this(context, null);
    }

    public XxqLuxPickerWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new XxqLuxPickerLoopViewGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        // 16 sp converted to pixels is the default size until setTextSize is called.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(Color.parseColor("#262626"));
        paintOuter.setColor(Color.parseColor("#A6A6A6"));
        paintDivider.setColor(Color.parseColor("#E5E5E5"));
        paintCenter.setTextSize(textSize);
        paintOuter.setTextSize(textSize);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setAdapter(LuxPickerArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Any running scroll is cancelled before the reset, so it does not keep moving the new
        // list.
        cancelScrollTask();
        initPosition = 0;
        totalScrollY = 0;
        selectedItem = 0;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        cancelScrollTask();
        // The new item becomes the centre reference and the offset restarts at 0; no listener is
        // called.
        initPosition = currentItem;
        selectedItem = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(LuxPickerItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * 字体大小，单位 sp
     */
    public void setTextSize(float size) {
        // Both paints take the new size; the row height follows it, so layout is requested for the
        // new measured height.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintCenter.setTextSize(textSize);
        paintOuter.setTextSize(textSize);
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
        isLoop = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        // Zero or negative falls back to 5 rows; measured height is this count times the row
        // height.
        itemsVisibleCount = count > 0 ? count : DEFAULT_VISIBLE_COUNT;
        requestLayout();
        invalidate();
    }

    public boolean isLoop() {
        return isLoop;
    }

    public float getItemHeight() {
        return textSize * lineSpacingMultiplier;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public void cancelScrollTask() {
        if (future != null && !future.isCancelled()) {
            // cancel(true) may interrupt a step already running; the reference is dropped so a
            // later check finds no task.
            future.cancel(true);
            future = null;
        }
    }

    /**
     * 按抛出速度惯性滚动
     */
    public void fling(float velocityY) {
        cancelScrollTask();
        // The first step runs at once, then each next one starts 5 ms after the previous ends, on
        // the shared thread.
        future = executor.scheduleWithFixedDelay(new XxqLuxPickerInertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    /**
     * 滚动到最近的条目；action 为发起对齐的原因（1：惯性结束）
     */
    public void smoothScroll(int action) {
        cancelScrollTask();
        float itemHeight = getItemHeight();
        // Offset into the current row, made non-negative for negative scrolls. Example: row 64 and
        // totalScrollY -70 give (-6 + 64) % 64 = 58.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        // Past half a row it goes forward to the next boundary, otherwise back: 58 > 32 gives +6,
        // reaching -64, while an offset of 20 gives -20.
        int scrollBy = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        // The step task runs every 10 ms on the shared thread.
        future = executor.scheduleWithFixedDelay(new XxqLuxPickerSmoothScrollTimerTask(this, scrollBy), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * 滚动停止：记下并报告中间的条目
     */
    public void onScrollEnd() {
        int count = getItemsCount();
        // With no items the previous selection stays and no listener is told.
        if (count == 0) {
            return;
        }
        // The listener gets an index within the items, while initPosition and totalScrollY stay as
        // they are.
        selectedItem = centerIndex();
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    /**
     * The item at the centre row, within the items.
     */
    private int centerIndex() {
        int count = getItemsCount();
        // Example: initPosition 3, row 64 and totalScrollY 100 give 3 + round(1.5625) = 5.
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        if (isLoop) {
            // Needs count above zero, which onScrollEnd checks. The wrap also handles negatives,
            // so index -1 with 10 items gives 9.
            return ((index % count) + count) % count;
        }
        // Not cyclic: the index is clamped to 0..count-1.
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits itemsVisibleCount rows, and the width follows the parent's spec.
        int height = (int) (getItemHeight() * itemsVisibleCount);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        if (dividerWidth > 0) {
            paintDivider.setStrokeWidth(dividerWidth);
            // The dividers frame the centre row, half a row above and half a row below the middle.
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        }
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Shift is the part of the scroll past the nearest row boundary, between -h/2 and h/2, and
        // every row moves up by it. Example: h 64 and scroll 100 give round(1.5625) = 2 and shift
        // 100 - 128 = -28, so rows sit 28 px lower.
        float shift = totalScrollY - Math.round(totalScrollY / itemHeight) * itemHeight;
        // One extra row on each side covers rows that are only partly in view; with 5 visible,
        // rows -3..3 are drawn.
        int half = itemsVisibleCount / 2 + 1;
        for (int row = -half; row <= half; row++) {
            // Same rounding as centerIndex, offset by the row before wrapping.
            int index = initPosition + Math.round(totalScrollY / itemHeight) + row;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + row * itemHeight - shift;
            // The centre paint goes to the row whose centre lies within half a row of the middle,
            // which is the row between the dividers.
            Paint paint = Math.abs(rowCenter - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyph box is centred on the row.
            canvas.drawText(textAt(index), getWidth() / 2f, rowCenter - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    private String textAt(int index) {
        // Items of the picker view-data type show their picker text, and anything else shows
        // String.valueOf, which is "null" for null.
        Object item = adapter.getItem(index);
        if (item instanceof LuxPickerViewData) {
            return ((LuxPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches go to the default View handling and nothing scrolls.
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first; when it reports the event handled, the release
        // branch below skips smoothScroll.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any scroll task in progress, and the parent is asked not to take
                // over the drag.
                cancelScrollTask();
                previousY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which brings higher indexes toward the
                // centre.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float itemHeight = getItemHeight();
                    int top = (int) (-initPosition * itemHeight);
                    int bottom = (int) ((getItemsCount() - 1 - initPosition) * itemHeight);
                    // When not cyclic, the offset is clamped so the centre stays between item 0
                    // and the last item. Example: initPosition 2, 10 items and row 64 give the
                    // range -128..448.
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            // UP, CANCEL and every other masked action land here, including a second finger going
            // down or up.
            default:
                if (!flung) {
                    smoothScroll(1);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels this view's task on the shared scheduler so it does not keep running after the
        // view is detached.
        cancelScrollTask();
    }
}

/*
 * Shows up to nine items in a grid of square cells. setImagesData trims the data, picks the column
 * count, and reuses or creates image views through the adapter. onMeasure works out a single
 * cellSize, which onLayout then uses to place the cells. The adapter must be set before data;
 * without it, or with no data, the view is hidden.
 */
package com.mivomex.common.view.nineimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in a grid: one image at two thirds of the width, four in two columns, others in
 * three columns.
 */
public class LQRNineGridImageView extends ViewGroup {

    /**
     * Data beyond nine items is dropped.
     */
    private static final int MAX_COUNT = 9;

    /**
     * Gap between cells, 4dp converted to pixels once at construction.
     */
    private final int gap;
    private LQRNineGridImageViewAdapter adapter;
    private final List<Object> images = new ArrayList<>();
    /**
     * Image views cached by cell index and reused across calls to setImagesData. A view is created
     * only when a new index is reached.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Set from the image count in setImagesData and read by onMeasure and onLayout.
     */
    private int columns = 3;
    /**
     * Computed in onMeasure and reused by onLayout, so layout depends on measure having run first.
     */
    private int cellSize;

    public LQRNineGridImageView(Context context) {
        this(context, null);
    }

    public LQRNineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LQRNineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(LQRNineGridImageViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<?> data) {
        images.clear();
        if (data != null) {
            // Only the first nine items are kept; null data leaves the list empty.
            images.addAll(data.subList(0, Math.min(data.size(), MAX_COUNT)));
        }
        removeAllViews();
        if (adapter == null || images.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = images.size();
        // One image gets one column and four get two columns, a 2x2 grid. Every other count uses
        // three.
        columns = count == 1 ? 1 : count == 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            // A cached view for this index is reused and shown again with the new item.
            ImageView imageView = i < imageViews.size() ? imageViews.get(i) : null;
            if (imageView == null) {
                imageView = adapter.create(getContext(), i);
                imageViews.add(imageView);
            }
            addView(imageView);
            adapter.display(getContext(), imageView, images.get(i), count, i);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            // A single image is two thirds of the width. Every other count uses a third of the
            // width minus two gaps, even with two columns. Example: width 300 and gap 4 give
            // (300-8)/3 = 97.
            cellSize = count == 1 ? width * 2 / 3 : (width - gap * 2) / 3;
            // Rows are the count divided by columns, rounded up. With 5 images and 3 columns that
            // is 2 rows, so the height is 2*97 + 4 = 198 before padding.
            int rows = (count + columns - 1) / columns;
            height = rows * cellSize + (rows - 1) * gap;
            int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
        }
        // The full width from the spec is always taken; only the height follows the content.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cell i sits in column i % columns and row i / columns. For example, with 3 columns,
            // i=4 is column 1, row 1, so left = padding + 97 + 4.
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap);
            int top = getPaddingTop() + (i / columns) * (cellSize + gap);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}

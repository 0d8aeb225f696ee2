/*
 * Draws a drawable divider between RecyclerView children and reserves space for it through item
 * offsets. The constructors load the drawable, set up a white fill paint and validate the
 * orientation. onDraw then chooses a vertical-list pass, which lays a full-width divider under
 * each child except the last, or a horizontal-list pass, which lays one to the right of each child
 * except the last. In the vertical pass a positive inset first paints a white band across the full
 * width, then narrows the divider on the left, or on both sides when insetBoth is set, so the gap
 * shows white.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomDecoration extends RecyclerView.ItemDecoration {
    public static final int TYPE_HORIZONTAL = 0;
    public static final int TYPE_VERTICAL = 1;

    private int inset;
    private Paint dividerPaint;
    private Drawable divider;
    private boolean insetBoth; // true 时左右两侧都缩进
    private int orientation;

    public CustomDecoration(Context context, int type, int dividerId, int inset) {
        divider = context.getResources().getDrawable(dividerId);
        this.inset = inset;

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        setOrientation(type);
    }

    public CustomDecoration(Context context, int type, int dividerId, int inset, boolean insetBoth) {
        divider = context.getResources().getDrawable(dividerId);
        this.inset = inset;
        this.insetBoth = insetBoth;

        dividerPaint = new Paint();
        dividerPaint.setColor(Color.WHITE);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        setOrientation(type);
    }

    public void setOrientation(int orientation) {
        // Only the two TYPE constants are accepted, and both constructors route through here, so a
        // bad type fails at construction.
        if (orientation != TYPE_HORIZONTAL && orientation != TYPE_VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == TYPE_VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops at childCount - 1 so no divider follows the last attached child; with zero or one
        // child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin, in the space getItemOffsets
            // opened; for example, a child ending at 200 with margin 8 and a 2 px divider gets
            // bounds 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            if (inset > 0) {
                c.drawRect(left, top, right, bottom, dividerPaint);
                if (insetBoth) {
                    // For example, a width of 1080, no padding and an inset of 48 give 48 to 1032
                    // when both sides are inset, and 48 to 1080 otherwise.
                    divider.setBounds(left + inset, top, right - inset, bottom);
                } else {
                    divider.setBounds(left + inset, top, right, bottom);
                }
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == TYPE_VERTICAL) {
            // Every item, the last one included, gets room for one divider below it (vertical) or
            // to its right (horizontal), sized by the drawable's intrinsic height or width.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}

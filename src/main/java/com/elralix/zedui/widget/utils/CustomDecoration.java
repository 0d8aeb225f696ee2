/*
 * Draws a divider drawable between neighbouring children of a RecyclerView, below each child in
 * vertical lists or to its right in horizontal ones. getItemOffsets reserves the drawable's
 * intrinsic height or width after every item. onDraw paints the drawable into that band for each
 * visible child except the last. In vertical mode a positive inset shortens the divider at its
 * start, or at both ends when insetFromEnd is set, and the whole band is filled white first.
 */
package com.elralix.zedui.widget.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CustomDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * White fill painted under an inset divider, so the uncovered part of the band shows white
     * rather than whatever lies behind the list.
     */
    private Paint paint;
    /**
     * Pixels trimmed from the divider's left end, and also from the right end when insetFromEnd is
     * set; vertical mode only.
     */
    private int inset;

    /**
     * False unless the five-argument constructor sets it.
     */
    private boolean insetFromEnd;

    private int orientation;

    public static final int VERTICAL = RecyclerView.VERTICAL;
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    /**
     * The orientation check runs last and throws for invalid values, after the drawable and paint
     * are set up.
     */
    public CustomDecoration(Context context, int orientation, int dividerId, int inset) {
        AppMethodBeat.i(23672);
        divider = context.getResources().getDrawable(dividerId);
        this.inset = inset;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        setOrientation(orientation);
        AppMethodBeat.o(23672);
    }

    public CustomDecoration(Context context, int orientation, int dividerId, int inset, boolean insetFromEnd) {
        AppMethodBeat.i(23673);
        divider = context.getResources().getDrawable(dividerId);
        this.inset = inset;
        this.insetFromEnd = insetFromEnd;

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        setOrientation(orientation);
        AppMethodBeat.o(23673);
    }

    /**
     * Accepts only RecyclerView.VERTICAL or HORIZONTAL; any other value throws
     * IllegalArgumentException, so a bad orientation fails as soon as the decoration is built.
     */
    public void setOrientation(int orientation) {
        AppMethodBeat.i(23674);
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            IllegalArgumentException e = new IllegalArgumentException("invalid orientation");
            AppMethodBeat.o(23674);
            throw e;
        }
        this.orientation = orientation;
        AppMethodBeat.o(23674);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(23675);
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
        AppMethodBeat.o(23675);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(23675);
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Stops one short of childCount, so nothing is drawn after the last visible child even
        // though its offset is still reserved.
        for (int i = 0; i <childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band starts below the child's bottom margin and is one intrinsic height tall,
            // matching the gap reserved in getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            // Example: with left 0, right 1080 and inset 32, white covers 0..1080 and the divider
            // covers 32..1080, or 32..1048 with insetFromEnd.
            if(inset > 0) {
                c.drawRect(left, top,
                        right, bottom, paint);
                if(insetFromEnd) {
                    divider.setBounds(left + inset, top, right - inset, bottom);
                } else {
                    divider.setBounds(left + inset, top, right, bottom);
                }
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            divider.draw(c);
        }
        AppMethodBeat.o(23675);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        AppMethodBeat.i(23675);
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Horizontal mode ignores inset and spans the parent's height inside its padding.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        AppMethodBeat.o(23675);
    }

    /**
     * Reserves divider space after every item, including the last, so the list ends with an empty
     * band.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        AppMethodBeat.i(23676);
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
        AppMethodBeat.o(23676);
    }
}

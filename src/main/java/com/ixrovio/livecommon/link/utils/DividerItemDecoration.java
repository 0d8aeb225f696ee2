/*
 * Draws divider lines between RecyclerView items and reserves space for them, picking a vertical
 * list, a horizontal list or a grid from the RecyclerView's layout manager. getItemOffsets and
 * onDraw each call setup first. setup lazily builds a square GradientDrawable dividerSize pixels
 * wide and stores the layout kind in orientation. getItemOffsets then opens gaps the size of that
 * drawable, and onDraw paints the drawable into those gaps. dividerSize and dividerColor must be
 * set before the first layout pass, because once setup has found a layout kind it never reads them
 * again.
 */
package com.ixrovio.livecommon.link.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * 实现上下左右的分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * -1 means setup has not yet found a layout kind; 0 and 1 are LinearLayoutManager.HORIZONTAL
     * and VERTICAL, and 3 stands for a grid.
     */
    public int orientation = -1;
    /**
     * -1 doubles as the unset marker, so an ARGB value of -1, which is opaque white, leaves the
     * drawable at its default color.
     */
    public int dividerColor = -1;
    /**
     * Edge length in pixels of the square divider drawable; the cast in setup truncates fractions,
     * so 1.5 becomes 1.
     */
    public float dividerSize;
    /**
     * Inset in pixels taken off the ends of each divider line.
     */
    public int dividerPadding;
    public Drawable divider;
    /**
     * Scratch rectangle reused for every child in horizontal drawing, so onDraw allocates no new
     * Rect per child.
     */
    public Rect tmpBounds = new Rect();


    public final void setup(RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{parent}, this, false, 7532, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(28753);
        // Runs only until a layout kind is found. If the layout manager is neither a
        // GridLayoutManager nor a LinearLayoutManager, orientation stays -1, the drawable is
        // rebuilt on every call, and nothing is offset or drawn.
        if (orientation == -1) {
            divider = new GradientDrawable();
            ((GradientDrawable) divider).setSize((int) dividerSize, (int) dividerSize);
            if (dividerColor != -1) {
                ((GradientDrawable) divider).setColor(dividerColor);
            }
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // GridLayoutManager is tested first because it extends LinearLayoutManager; tested
            // second, a grid would be treated as a plain list.
            if (layoutManager instanceof GridLayoutManager) {
                orientation = 3;
            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                    orientation = LinearLayoutManager.VERTICAL;
                } else if (linearLayoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    orientation = LinearLayoutManager.HORIZONTAL;
                }
            }
        }
        AppMethodBeat.o(28753);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 7532, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(28751);
        setup(parent);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // A vertical list gets a gap below every item, the last one included, equal to the
            // drawable's height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            // A horizontal list gets a gap to the right of every item equal to the drawable's
            // width.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (orientation == 3) {
            int position = parent.getChildAdapterPosition(view);
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The column comes from the adapter position, which assumes every item takes exactly
            // one span.
            int column = position % spanCount;
            // Spreads one divider width across the columns so each column gives up the same total
            // width. With width 30 and 3 spans, the left/right offsets are 0/20, 10/10 and 20/0,
            // and each inner gap is 20 + 10 = 30.
            outRect.left = column * divider.getIntrinsicWidth() / spanCount;
            outRect.right = divider.getIntrinsicWidth() -
                    (column + 1) * divider.getIntrinsicWidth() / spanCount;
            // Only items after the first row get a top gap, so no space sits above the grid.
            if (position >= spanCount) {
                outRect.top = divider.getIntrinsicHeight();
            }
        }
        AppMethodBeat.o(28751);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent, state}, this, false, 7532, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(28750);
        setup(parent);
        c.save();
        int left;
        int right;
        int top;
        int bottom;
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Vertical-list dividers span the RecyclerView's inner width, shortened by
            // dividerPadding at both ends.
            left = parent.getPaddingLeft() + dividerPadding;
            right = parent.getWidth() - parent.getPaddingRight() - dividerPadding;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // Adding translationY keeps the line attached to its item while the item is
                // animated.
                top = (int) (child.getBottom() + params.bottomMargin +
                        ViewCompat.getTranslationY(child));
                bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            top = parent.getPaddingTop() + dividerPadding;
            bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Decorated bounds include the right offset from getItemOffsets, so the divider
                // fills that gap and ends at its right edge, shifted by the child's horizontal
                // translation.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, tmpBounds);
                final int tmpRight = tmpBounds.right +
                        Math.round(child.getTranslationX());
                final int tmpLeft = tmpRight - divider.getIntrinsicWidth();
                // The line runs from top, which includes dividerPadding, down to the child's own
                // height less dividerPadding.
                divider.setBounds(tmpLeft, top, tmpRight, child.getHeight() - dividerPadding);
                divider.draw(c);
            }
        } else if (orientation == 3) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                final int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // The last-column test uses the child's index among attached children, not its
                // adapter position, so it finds the right columns only when the first attached
                // child starts a row.
                final boolean isLastColumn = (i + 1) % spanCount == 0;
                if (!isLastColumn) {
                    // A vertical line sits in the gap to the right of the child; its bottom is
                    // extended by the divider height so it meets the horizontal line below.
                    left = child.getRight() + params.rightMargin;
                    right = left + divider.getIntrinsicWidth();
                    top = child.getTop() + params.topMargin + dividerPadding;
                    bottom = child.getBottom() - params.bottomMargin +
                            divider.getIntrinsicHeight() - dividerPadding;
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                // Horizontal lines go under every attached child except the last spanCount of
                // them, which are taken to be the final row.
                if (i < parent.getChildCount() - spanCount) {
                    left = child.getLeft() + params.leftMargin + dividerPadding;
                    // The width is extended by the divider width to cover the crossing with the
                    // vertical line to the right.
                    right = child.getRight() - params.rightMargin + divider.getIntrinsicWidth() -
                            dividerPadding;
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
            }
        }
        c.restore();
        AppMethodBeat.o(28750);
    }
}

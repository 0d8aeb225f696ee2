/*
 * Item decoration that reserves a gap after each child of a linear RecyclerView and paints a solid
 * bar of one colour into it. getItemOffsets adds dividerSize below each item in a vertical list,
 * or to its right in a horizontal one. onDraw paints into that gap: drawHorizontal draws
 * full-width bars under the children of a vertical list, and drawVertical draws full-height bars
 * beside the children of a horizontal one. The four offset fields shrink the painted rectangle
 * without changing the reserved gap.
 */
package com.velvatra.paradigm.dataview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

public class ListDivider extends RecyclerView.ItemDecoration {
    public Paint paint;
    public int orientation;
    /**
     * Insets in pixels from each side of the bar, zero unless set; e.g. a leftOffset of 16 on a
     * 1080-wide list with no padding paints from x 16 to 1080.
     */
    public float leftOffset;
    public float rightOffset;
    public float topOffset;
    public float bottomOffset;
    /**
     * Thickness in pixels of both the reserved gap and the painted bar.
     */
    public int dividerSize;

    public ListDivider(Context context, int orientation, @ColorInt int dividerColor) {
        // Defaults to half a dp, as converted by LuxScreenUtil.dp2px.
        this(context, orientation, LuxScreenUtil.dp2px(0.5f), dividerColor);
        AppMethodBeat.i(45552);
        AppMethodBeat.o(45552);
    }

    public ListDivider(Context context, int orientation, int dividerSize, @ColorInt int dividerColor) {
        AppMethodBeat.i(45553);
        this.dividerSize = dividerSize;
        paint = new Paint();
        paint.setColor(dividerColor);
        // Validates orientation, so the constructor throws IllegalArgumentException for any value
        // other than HORIZONTAL or VERTICAL.
        setOrientation(orientation);
        AppMethodBeat.o(45553);
    }

    public void setOrientation(int orientation) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(orientation)}, this, false, 12410, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(45555);
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("invalid orientation");
            // The trace exit is recorded before the throw, so the enter and exit calls stay
            // paired.
            AppMethodBeat.o(45555);
            throw illegalArgumentException;
        } else {
            this.orientation = orientation;
            AppMethodBeat.o(45555);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent}, this, false, 12410, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(45557);
        // A vertical list stacks its items, so its dividers are horizontal bars, which
        // drawHorizontal draws.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
        AppMethodBeat.o(45557);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent}, this, false, 12410, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(45563);
        // The bars span the list's height inside its padding.
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // E.g. a child whose right edge is at 200, with a right margin of 8 and dividerSize 2,
            // gets a bar from x 208 to 210 before offsets.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left + leftOffset
                    , top + topOffset
                    , right - rightOffset
                    , bottom - bottomOffset
                    , paint);
        }
        AppMethodBeat.o(45563);
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent}, this, false, 12410, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(45560);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        // Only attached children are visited, so bars follow the items currently laid out,
        // including the last one.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // E.g. a child whose bottom is at 300, with a bottom margin of 0 and dividerSize 1,
            // gets a bar from y 300 to 301 before offsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            c.drawRect(left + leftOffset
                    , top + topOffset
                    , right - rightOffset
                    , bottom - bottomOffset
                    , paint);
        }
        AppMethodBeat.o(45560);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, new Integer(itemPosition), parent}, this, false, 12410, 4).isSupported) {
            return;
        }

        AppMethodBeat.i(45566);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap is reserved on the trailing side only, so a 3-item vertical list with
            // dividerSize 2 grows by 6 pixels.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
        AppMethodBeat.o(45566);
    }
}

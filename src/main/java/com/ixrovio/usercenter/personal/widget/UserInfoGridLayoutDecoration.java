/*
 * Spaces the cells of a grid RecyclerView by setting each item's offsets from its adapter position
 * alone. The first row gets no top offset and later rows get spacing. Left and right offsets are
 * split so that each column gives up the same width and neighbouring items together leave a gap of
 * spacing.
 */
package com.ixrovio.usercenter.personal.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class UserInfoGridLayoutDecoration extends RecyclerView.ItemDecoration {

    public int spacing;
    public int spanCount;

    //前一个是否在左边界
    public boolean afterLeftEdge = false;

    public UserInfoGridLayoutDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 8624, 0);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(73573);

        //除去间距后的宽度
        float surplusWidth = parent.getWidth() - spacing * (spanCount - 1);
        //每个item平均分摊的间距
        int margin = parent.getWidth() / spanCount - (int) (surplusWidth / spanCount);
        //获取index

        int current = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        //当前位于第一行，顶部margin=0
        if (current < spanCount) {
            // Positions below spanCount make up the first row.
            outRect.top = 0;
        } else {
            outRect.top = spacing;
        }

        //在左边界
        if (current % spanCount == 0) {
            // afterLeftEdge records whether the last item measured was at the left edge; the
            // layout itself is derived from the position alone.
            outRect.left = 0;
            // Left column: the whole margin goes on the right, so with the example the offsets are
            // 0 and 20.
            outRect.right = margin;
            afterLeftEdge = true;
        }

        //在右边界
        else if ((current + 1) % spanCount == 0) {
            afterLeftEdge = false;
            outRect.right = 0;
            outRect.left = margin;
        }

        //前一个在左边界
        else if ((current - 1) % spanCount == 0) {
            afterLeftEdge = false;
            int leftMargin = spacing - margin;
            // spacing − margin makes the gap to the first column exactly spacing; with spanCount 3
            // this item also sits next to the right edge, so both sides are 30 − 20 = 10 and it
            // still gives up 20 in total.
            outRect.left = leftMargin;
            //下一个在右边界
            if ((current + 2) % spanCount == 0) {
                outRect.right = spacing - margin;
            } else {
                outRect.right = spacing / 2;
            }
        }
        //下一个在右边界
        else if ((current + 2) % spanCount == 0) {
            afterLeftEdge = false;
            outRect.left = spacing / 2;
            outRect.right = spacing - margin;
        }
        //在中间
        else {
            afterLeftEdge = false;
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }

        // No bottom offset: vertical gaps come only from the top offsets of later rows.
        outRect.bottom = 0;


        AppMethodBeat.o(73573);
    }
}

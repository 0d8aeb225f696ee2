/*
 * Sets the spacing around cells in a two-column live list, using the adapter's HomeItemType codes.
 * Headers and dividers get fixed vertical gaps and also change state that later calls read. A
 * header sets which position parity counts as the first column, and a divider records the position
 * where the left and right margins swap. The results therefore depend on headers and dividers
 * being measured before the items after them.
 */
package com.ixrovio.live.pages.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.ixrovio.live.pages.constant.HomeItemType;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.util.base.ScreenUtil;

public class LiveItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * This is 0 until a header is measured, then 1. Items whose position % 2 equals it take the
     * first branch of each side.
     */
    private int firstColumnParity;
    /**
     * Positions below this value use the pre-divider margins and positions above it use the
     * mirrored ones. 65530 acts as a high default until a divider is seen, and -1 puts every
     * position on the post-divider side.
     */
    private int splitPosition;
    private int marginLarge;
    private int marginSmall;
    private int marginMedium;

    private boolean toggled;


    public LiveItemDecoration(boolean toggled) {
        AppMethodBeat.i(2389);
        this.firstColumnParity = 0;
        this.splitPosition = 65530;
        this.marginLarge = ResourceUtil.getDimensionPixelSize(R.dimen.margin_twelve);
        this.marginSmall = ResourceUtil.getDimensionPixelSize(R.dimen.margin_two);
        this.marginMedium = ResourceUtil.getDimensionPixelSize(R.dimen.margin_nine);

        this.toggled = toggled;
        if (!toggled) {
            splitPosition = -1;
        }
        AppMethodBeat.o(2389);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        AppMethodBeat.i(2390);
        // A null adapter makes every child be treated as an ordinary item.
        int postion = parent.getChildLayoutPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemViewType = adapter != null ? adapter.getItemViewType(postion) : HomeItemType.TYPE_ITEM;

        if (itemViewType == HomeItemType.TYPE_HEADER) {
            outRect.top = 0;
            outRect.bottom = ScreenUtil.dp2px(22.0F);
            firstColumnParity = 1;
            AppMethodBeat.o(2390);
            return;
        } else if (itemViewType == HomeItemType.TYPE_DIVIDER) {
            toggled = !toggled;
            outRect.top = ScreenUtil.dp2px(4.0F);
            outRect.bottom = ScreenUtil.dp2px(14.0F);
            splitPosition = postion;
            AppMethodBeat.o(2390);
            return;
        }

        // Example, with toggled false so splitPosition is -1, and a header at 0 so
        // firstColumnParity is 1: position 1 gets left=marginMedium/2 and right=marginLarge, while
        // position 2 gets left=marginLarge and right=marginMedium/2.
        if (postion > splitPosition) {
            if ((postion % 2) == firstColumnParity) {
                outRect.left = marginMedium / 2;
                outRect.right = marginLarge;
            } else {
                outRect.left = marginLarge;
                outRect.right = marginMedium / 2;
            }
        } else if (postion < splitPosition) {
            if ((postion % 2) == firstColumnParity) {
                outRect.left = marginLarge;
                outRect.right = marginMedium / 2;
            } else {
                outRect.left = marginMedium / 2;
                outRect.right = marginLarge;
            }
        }
        outRect.top = marginSmall;
        outRect.bottom = marginSmall;
        AppMethodBeat.o(2390);
    }

}

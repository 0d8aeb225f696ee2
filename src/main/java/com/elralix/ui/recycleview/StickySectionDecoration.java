/*
 * Draws a group header above the first item of each group and keeps the current group's header
 * pinned at the top of the list. A GroupInfoCallback supplies a StickyGroupInfo for each adapter
 * position. getItemOffsets uses it to reserve headerHeight above each group's first item and
 * itemTopOffset above the rest, and onDrawOver paints headers into that space through
 * drawGroupHeader. Colours and dimensions are static and loaded once from resources. The paints,
 * font metrics, callback and sizes are public fields that the caller assigns before drawing.
 */
package com.elralix.ui.recycleview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

public class StickySectionDecoration extends RecyclerView.ItemDecoration {
    public static int textColor;
    public static int backgroundColor;
    public static int accentColor;
    public static int strokeWidth;
    public static int smallPadding;
    public static int mediumPadding;
    public static int mediumLargePadding;
    public static int largePadding;
    public static int headerSpacing;
    public static int extraLargePadding;
    public static int textSize;
    public Paint backgroundPaint;
    public Paint tagPaint;
    public TextPaint textPaint;
    public Paint.FontMetrics fontMetrics;
    public GroupInfoCallback callback;
    public int headerHeight;
    public int itemTopOffset;
    public float textOffset;
    public int tagWidth;
    public int leftPadding;
    public int topPadding;
    public int tagTextGap;

    static {
        AppMethodBeat.i(55937);
        textColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.color_2F2F2F);
        backgroundColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.color_F7F9FB);
        accentColor = EnvironmentService.getInstance().getContext().getResources().getColor(R.color.color_1D9AFF);
        strokeWidth = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.dp_1);
        smallPadding = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.dp_3);
        mediumPadding = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.dp_8);
        mediumLargePadding = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.dp_11);
        largePadding = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.dp_14);
        extraLargePadding = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.dp_15);
        headerSpacing = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.dp_36);
        textSize = EnvironmentService.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.sp_16);
        AppMethodBeat.o(55937);
    }

    public final void drawGroupHeader(Canvas c, StickyGroupInfo info, int left, int top, int right, int bottom) {
        if (PatchDispatcher.dispatch(new Object[]{c, info, new Integer(left),
                new Integer(top), new Integer(right), new Integer(bottom)}, this, false, 15899, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(55928);
        c.drawRect(left, top, right, bottom, backgroundPaint);
        int leftWithPadding = left + leftPadding;
        int toPaddingWithPadding = top + topPadding;
        // The tag is a small rectangle tagWidth wide and largePadding tall, offset from the
        // header's corner by leftPadding and topPadding.
        Rect rect = new Rect(leftWithPadding, toPaddingWithPadding, leftWithPadding + tagWidth, toPaddingWithPadding + largePadding);
        c.drawRect(rect, tagPaint);
        float leftText = rect.right + tagTextGap + textOffset;
        float descent = fontMetrics.descent;
        float top2 = fontMetrics.top;
        float bottom2 = fontMetrics.bottom;
        // The baseline centres the font's top-to-bottom box in the header, where fontMetrics.top
        // is negative. Example: a header from 0 to 36 with top -15 and bottom 4 gives 18 + 7.5 - 2
        // = 23.5, cast to 23.
        int baselineY = (int) ((top + bottom) / 2 - top2 / 2 - bottom2 / 2);
        c.drawText(info.getGroupName(), leftText, baselineY, textPaint);
        AppMethodBeat.o(55928);
    }

    /**
     * 判断position是否在adapter的范围内
     */
    public final boolean hasGroupInfo(RecyclerView parent, int position) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parent, new Integer(position)}, this, false, 15899, 2);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(55912);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // getChildAdapterPosition returns -1 for a view with no adapter position, which this check
        // rejects along with a missing adapter.
        boolean hasGroup = (position >= 0) && (adapter != null) && (position < adapter.getItemCount());
        AppMethodBeat.o(55912);
        return hasGroup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{outRect, view, parent, state}, this, false, 15899, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(55911);
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if (callback == null || !hasGroupInfo(parent, position)) {
            AppMethodBeat.o(55911);
            return;
        }

        StickyGroupInfo groupInfo = callback.getGroupInfo(position);
        // A null group info is treated like a non-first item and gets itemTopOffset.
        if (groupInfo == null || !groupInfo.isFirst()) {
            outRect.top = itemTopOffset;
        } else {
            outRect.top = headerHeight;
        }
        AppMethodBeat.o(55911);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchDispatcher.dispatch(new Object[]{c, parent, state}, this, false, 15899, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(55920);
        super.onDrawOver(c, parent, state);
        int itemCount = parent.getChildCount();
        // itemPosition is the index among visible children, so index 0 is the topmost child on
        // screen, not adapter position 0.
        for (int itemPosition = 0; itemPosition < itemCount; itemPosition++) {
            View childView = parent.getChildAt(itemPosition);
            int position = parent.getChildAdapterPosition(childView);

            if (callback == null || !hasGroupInfo(parent, position)) {
                continue;
            }

            StickyGroupInfo groupInfo = callback.getGroupInfo(position);
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // For every child after index 0, only a group's first item gets a header, drawn in the
            // headerHeight gap that getItemOffsets reserved above it.
            if (itemPosition != 0) {
                if (groupInfo.isFirst()) {
                    int height = headerHeight;
                    int bottom = childView.getTop();
                    int top = bottom - height;
                    drawGroupHeader(c, groupInfo, left, top, right, bottom);
                }
                continue;
            }
            int top = parent.getPaddingTop();
            int viewBottom = childView.getBottom();
            int bottom = top + headerHeight;
            // The pinned header stays at the top padding until the group's last item scrolls above
            // it. Then the header's bottom follows that item's bottom, so the next header pushes
            // it out. Example: paddingTop 0, headerHeight 36 and a last-item bottom of 20 place it
            // from -16 to 20.
            if (!groupInfo.isLast() || viewBottom >= bottom) {
                bottom = top + headerHeight;
            } else {
                bottom = viewBottom;
                top = bottom - headerHeight;
            }
            // Headers for children after index 0 are drawn later in the loop, so an incoming
            // header paints over the pinned one.
            drawGroupHeader(c, groupInfo, left, top, right, bottom);
        }
        AppMethodBeat.o(55920);
    }

    public interface GroupInfoCallback {
        /**
         * 获取当前位置item的模块信息
         * must not null
         */
        StickyGroupInfo getGroupInfo(int position);
    }

    public static final class Builder {
    }
}

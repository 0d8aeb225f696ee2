/*
 * Configures RecyclerViews with linear or grid layout managers and an optional
 * CustomItemDecoration, and scrolls a linear list to an item. It also tints tag TextViews from a
 * hex color string: parseColorOrDefault turns the string into a color, and applyTagStyle derives
 * translucent background and border colors from it and writes them into the view's existing
 * GradientDrawable.
 */
package com.elralix.chatroom.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.widget.utils.CustomItemDecoration;

public class  ViewUtil {


    /**
     * Equivalent to setupLinearListWithDecoration with type 0. Every setup method here calls
     * setHasFixedSize(true), which tells RecyclerView that adapter changes do not alter its own
     * size.
     */
    public static void setupLinearListWithDefaultDecoration(RecyclerView recyclerView) {
        AppMethodBeat.i(9832);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        // addItemDecoration appends, so calling this twice on one list stacks two decorations.
        recyclerView.addItemDecoration(new CustomItemDecoration(recyclerView.getContext(),0));
        AppMethodBeat.o(9832);
    }

    public static void setupLinearListWithDecoration(RecyclerView recyclerView,int type) {
        AppMethodBeat.i(9833);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new CustomItemDecoration(recyclerView.getContext(),type));
        AppMethodBeat.o(9833);
    }

    public static void setupPlainLinearList(RecyclerView recyclerView) {
        AppMethodBeat.i(9832);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        AppMethodBeat.o(9832);
    }

    /**
     * orientation is LinearLayoutManager.VERTICAL or HORIZONTAL. No decoration is added.
     */
    public static void setupLinearOrientation(RecyclerView recyclerView,int orientation) {
        AppMethodBeat.i(9833);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        AppMethodBeat.o(9833);
    }

    public static void setupGrid(RecyclerView recyclerView, int column) {
        AppMethodBeat.i(9833);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),column));
        recyclerView.setHasFixedSize(true);
        AppMethodBeat.o(9833);
    }

    /**
     * Needs a LinearLayoutManager or a subclass such as GridLayoutManager, because of the cast. A
     * target outside the visible range is handled by smoothScrollToPosition. A visible target is
     * scrolled by its top offset so it lands at the top edge: with first visible item 3 and target
     * 5, child index 2 is used, and a top of 240 px scrolls by 240.
     */
    public static void smoothScrollToItem(RecyclerView recyclerView, int position){
        AppMethodBeat.i(9833);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItemPosition) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItemPosition) {
            int movePosition = position - firstItemPosition;
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
        AppMethodBeat.o(9833);
    }



    public static void applyTag(TextView tagTextView, String tagColor) {
        AppMethodBeat.i(9834);
        applyTagStyle(tagTextView,tagColor,0);
        AppMethodBeat.o(9834);
    }

    /**
     * A null or empty color string leaves the view untouched.
     */
    public static void applyTagStyle(TextView tagTextView, String tagColor,int radius) {
        AppMethodBeat.i(9835);
        if (TextUtils.isEmpty(tagColor)) {
            AppMethodBeat.o(9835);
            return;
        }
        int color=parseColorOrDefault(tagColor);
        //背景 10%
        int bgColor  = ColorUtils.setAlphaComponent(color,25);
        int borderColor  = ColorUtils.setAlphaComponent(color,127);

        // Assumes the TextView already has a GradientDrawable background, such as a shape
        // drawable. This drawable is changed in place rather than replaced.
        GradientDrawable drawable=(GradientDrawable) tagTextView.getBackground();
        drawable.setColor(bgColor);
        //设置外层边框粗细，颜色
        drawable.setStroke(1,borderColor);
        // radius is in pixels, and applyTag passes 0 for square corners.
        drawable.setCornerRadius(radius);
        ViewCompat.setBackground(tagTextView, drawable);
        //设置字体颜色
        tagTextView.setTextColor(color);
        AppMethodBeat.o(9835);
    }

    @ColorInt
    private static int parseColorOrDefault(String colorStr) {
        AppMethodBeat.i(9836);
        int color=0;
        try {
            if (TextUtils.isEmpty(colorStr)) {
                color=Color.parseColor("#1D9AFF");
            } else {
                if (colorStr.charAt(0) == '#') {
                    color=Color.parseColor(colorStr);
                } else {
                    color=Color.parseColor('#' + colorStr);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            color=Color.parseColor("#1D9AFF");
        }
        AppMethodBeat.o(9836);
        return color;
    }
}

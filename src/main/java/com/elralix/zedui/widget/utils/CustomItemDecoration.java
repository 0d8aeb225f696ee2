/*
 * Draws a thin solid-color line under each child of a vertical RecyclerView except the last, with
 * optional start and end insets. getItemOffsets reserves dividerHeight pixels below every item,
 * and onDraw fills that band with paint, trimmed by the insets.
 */
package com.elralix.zedui.widget.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.zedui.R;

public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    /**
     * Pixel size of R.dimen.one_px, read once in init.
     */
    private int dividerHeight;

    private int startInset = 0;

    private int endInset = 0;

    public CustomItemDecoration(Context context, int color) {
        super();
        AppMethodBeat.i(23677);
        init(context, color);
        AppMethodBeat.o(23677);
    }

    /**
     * The insets are set after init, which does not read them; they trim the line in pixels from
     * the left and right padded edges.
     */
    public CustomItemDecoration(Context context, int color, int startInset, int endInset) {
        super();
        AppMethodBeat.i(23678);
        init(context, color);
        this.startInset = startInset;
        this.endInset = endInset;
        AppMethodBeat.o(23678);
    }

    private void init(Context context, int color){
        AppMethodBeat.i(23677);
        paint = new Paint();
        // A color of 0 selects the default divider color resource, so a fully transparent color
        // (also 0) cannot be passed through.
        paint.setColor(color == 0 ? ContextCompat.getColor(context, R.color.recycler_item_divider_color) : color);
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.one_px);
        AppMethodBeat.o(23677);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(23679);
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
        AppMethodBeat.o(23679);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        AppMethodBeat.i(23680);
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // The last visible child gets no line but keeps its reserved bottom gap. Margins are not
        // counted: a child whose bottom is at 200 with dividerHeight 1 gets a line over y
        // 200..201.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            float top = child.getBottom();
            float bottom = child.getBottom() + dividerHeight;
            //第一个参数表示左边界，第二个参数表示上边界，第三个参数表示右边界，第四个参数表示下边界
            c.drawRect(left + startInset, top, right - endInset, bottom, paint);
        }
        AppMethodBeat.o(23680);
    }
}

/*
 * Keeps one holder per view type, created on first use and reused for every later danmaku of that
 * type, so the holder is rebound before each measure and each draw. measure lets the view take its
 * natural size and stores that size on the danmaku. drawDanmaku then forces exactly that size,
 * lays the view out at the origin and draws it shifted to the danmaku's position. measure must run
 * before drawDanmaku, because drawDanmaku sizes the view from paintWidth and paintHeight.
 */
package com.ixrovio.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;

import com.ixrovio.danmaku.danmaku.model.BaseDanmaku;

/**
 * Draws each danmaku through a view: a holder per view type is bound to the danmaku, measured,
 * laid out and drawn onto the danmaku canvas.
 */
public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getMeasureWidth() {
            return itemView.getMeasuredWidth();
        }

        public int getMeasureHeight() {
            return itemView.getMeasuredHeight();
        }

        public void layout(int l, int t, int r, int b) {
            itemView.layout(l, t, r, b);
        }

        public void draw(Canvas canvas) {
            itemView.draw(canvas);
        }
    }

    private final SparseArray<VH> holders = new SparseArray<>();

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig config, TextPaint paint);

    /**
     * This class always passes position 0, so by default every danmaku shares view type 0 and one
     * holder.
     */
    public int getItemViewType(int position, BaseDanmaku danmaku) {
        return 0;
    }

    private VH holderFor(BaseDanmaku danmaku) {
        int viewType = getItemViewType(0, danmaku);
        VH holder = holders.get(viewType);
        // Creation happens once per view type; later calls return the cached holder, whose view is
        // overwritten by each bind.
        if (holder == null) {
            holder = onCreateViewHolder(viewType);
            holders.put(viewType, holder);
        }
        return holder;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        VH holder = holderFor(danmaku);
        // Both callers hand onBindViewHolder a null config.
        onBindViewHolder(getItemViewType(0, danmaku), holder, danmaku, null, paint);
        // UNSPECIFIED with size 0 places no limit, so the view reports its natural width and
        // height.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        holder.measure(spec, spec);
        danmaku.paintWidth = holder.getMeasureWidth();
        danmaku.paintHeight = holder.getMeasureHeight();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        VH holder = holderFor(danmaku);
        onBindViewHolder(getItemViewType(0, danmaku), holder, danmaku, null, paint);
        // EXACTLY with the stored size makes the view match the size recorded by measure.
        holder.measure(View.MeasureSpec.makeMeasureSpec(danmaku.paintWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(danmaku.paintHeight, View.MeasureSpec.EXACTLY));
        holder.layout(0, 0, danmaku.paintWidth, danmaku.paintHeight);
        // restoreToCount undoes the translate, so later draws on the same canvas are not shifted.
        int count = canvas.save();
        canvas.translate(left, top);
        holder.draw(canvas);
        canvas.restoreToCount(count);
    }
}

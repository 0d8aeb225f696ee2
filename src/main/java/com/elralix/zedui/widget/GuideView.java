/*
 * A full-window guide overlay that dims the screen with a colour, cuts rounded holes over chosen
 * target views and places hint views next to each hole. Callers size it with the number of
 * targets, fill every index with addTarget, and then call show. show waits for a global layout
 * pass to read the targets' sizes and window positions before the content views are placed and the
 * overlay is drawn. The Context must be an Activity, because the view attaches itself to the
 * window's decor view. dismiss detaches it, and reset clears the drawing state so it can be shown
 * again.
 */
package com.elralix.zedui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elralix.zedui.R;
import com.elralix.zedui.widget.utils.DensityUtil;

/**
 * @desc: 引导箭头、引导蒙层
 */
public class GuideView extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    private View[] targetViews;
    private View[] contentViews;
    private Context context;
    private int[] offsetX;
    private int[] offsetY;
    private int[] radii;
    private int[] widths;
    private int[] heights;
    private int[][] locations;
    private Paint paint;
    private boolean hasBottomView = false;
    private View bottomView;
    private boolean ready;
    private PorterDuffXfermode xfermode;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private int overlayColor;

    /**
     * amount fixes the length of every per-target array, so indexes passed to addTarget must lie
     * between 0 and amount-1.
     */
    public GuideView(Context context, int amount) {
        super(context);
        this.context = context;
        offsetX = new int[amount];
        offsetY = new int[amount];
        radii = new int[amount];
        targetViews = new View[amount];
        contentViews = new View[amount];
        widths = new int[amount];
        heights = new int[amount];
        locations = new int[amount][amount];
    }

    /**
     * 提示view覆盖的颜色
     */
    public GuideView setOverlayColor(int Color) {
        this.overlayColor = Color;
        return this;
    }

    public GuideView setOnClickCallback(OnClickCallback callback) {
        setOnClickListener(view -> {
            callback.onClick();
        });
        return this;
    }

    public void show() {
        if (targetViews != null) {
            for (int i = 0; i < targetViews.length; i++) {
                // Every slot must have been filled first, since each element is dereferenced here.
                targetViews[i].getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
        // Giving the layout a background makes the framework call onDraw for it, and onDraw is
        // where the overlay is drawn.
        setBackgroundResource(R.color.transparent);
        bringToFront();

        FrameLayout decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        decor.addView(this);
    }

    public void dismiss() {
        if (targetViews != null) {
            for (int i = 0; i < targetViews.length; i++) {
                targetViews[i].getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            removeAllViews();
            FrameLayout decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
            decor.removeView(this);
            reset();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until onGlobalLayout has seen at least one target with a positive size.
        if (!ready) {
            return;
        }
        if (targetViews == null) {
            return;
        }
        drawOverlay(canvas);
    }

    private void drawOverlay(Canvas canvas) {
        // A fresh bitmap the size of the canvas is made on each draw and recycled after it is
        // copied onto the canvas.
        overlayBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);

        Paint fill_paint = new Paint();
        fill_paint.setColor(overlayColor);
        // set canvas bg
        overlayCanvas.drawRect(0, 0, overlayCanvas.getWidth(),
                overlayCanvas.getHeight(), fill_paint);

        if (paint == null) {
            paint = new Paint();
        }
        // SRC_OUT keeps the paint only where the overlay is transparent. Each rounded rectangle
        // drawn over the opaque fill therefore clears that area, and the target shows through.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        paint.setXfermode(xfermode);
        paint.setAntiAlias(true);

        for (int i = 0; i < targetViews.length; i++) {
            RectF rect = new RectF();
            rect.left = locations[i][0];
            rect.top = locations[i][1];
            rect.right = locations[i][0] + widths[i];
            rect.bottom = locations[i][1] + heights[i];
            // cut the target area out of the overlay
            overlayCanvas.drawRoundRect(rect, radii[i], radii[i], paint);
        }
        // draw your overlay canvas to your origin canvas
        canvas.drawBitmap(overlayBitmap, 0, 0, fill_paint);
        overlayBitmap.recycle();
    }

    @Override
    public void onGlobalLayout() {
        // Sizes and positions are captured once; later layout passes are ignored until reset
        // clears ready.
        if (ready) {
            return;
        }

        for (int i = 0; i < targetViews.length; i++) {
            // If any one target has a size, ready becomes true and later passes are skipped. A
            // target measured as zero here therefore keeps a zero-sized hole.
            if (targetViews[i].getHeight() > 0 && targetViews[i].getWidth() > 0) {
                ready = true;
                widths[i] = targetViews[i].getWidth();
                heights[i] = targetViews[i].getHeight();
            }

            locations[i] = new int[2];
            targetViews[i].getLocationInWindow(locations[i]);
        }
        layoutContentViews();
    }

    private void layoutContentViews() {
        if (contentViews != null) {
            removeAllViews();
            for (int i = 0; i < contentViews.length; i++) {
                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Window coordinates are used directly as margins in this view, which covers the
                // decor view. For example, a target at (40, 300) with offsets (0, 120) puts its
                // hint at (40, 420).
                lps.setMargins(offsetX[i] + locations[i][0], offsetY[i] + locations[i][1], 0, 0);
                addView(contentViews[i], lps);
            }

            if (hasBottomView) {
                RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The bottom view is placed 120 dp from the left and 279 dp below the first
                // target's top edge.
                lps.setMargins(DensityUtil.dp2px(120.0F), DensityUtil.dp2px(279.0F) + locations[0][1], 0, 0);
                addView(bottomView, lps);
            }
        }
    }

    public GuideView addTarget(int index, View targetView, View contentView, int margeX, int margeY, int radius) {
        targetViews[index] = targetView;
        contentViews[index] = contentView;
        offsetX[index] = margeX;
        offsetY[index] = margeY;
        radii[index] = radius;
        return this;
    }

    public GuideView addTargetWithBottomView(int index, View targetView, View contentView, View bottomView, int margeX, int margeY, int radius) {
        targetViews[index] = targetView;
        contentViews[index] = contentView;
        // Only one bottom view is kept; a later call replaces it.
        this.bottomView = bottomView;
        offsetX[index] = margeX;
        offsetY[index] = margeY;
        radii[index] = radius;
        hasBottomView = true;
        return this;
    }

    public void reset() {
        paint = null;
        ready = false;
        xfermode = null;
        overlayBitmap = null;
        overlayCanvas = null;
    }

    public interface OnClickCallback {
        void onClick();
    }
}

/*
 * Draws a footer as two filled rectangles, a bar and a shadow, each covering the footer's
 * right-most minWidth pixels, or the whole region when it is narrower. The private constructor,
 * reached through Builder.build, converts the builder's sizes into pixels in a DrawParams. It then
 * calls initPaints, which creates both paints and both reusable rectangles. layoutFooter stores
 * the bounds through the base class and then draws the bar and then the shadow, so the shadow
 * paints over the bar wherever they overlap.
 */
package com.ixrovio.live.pages.view.scroll.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.mivomex.common.util.ResourceUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.ScreenUtil;

public class BezierFooterDrawer extends BaseFooterDrawer {

    public DrawParams drawParams;
    public float widthThreshold;
    public Paint barPaint;
    public RectF barRegion;

    public float shadowBottom;
    public RectF shadowRegion;
    public Paint shadowPaint;

    /**
     * All DrawParams sizes end up in pixels; text, hint, colour and background are copied as
     * given.
     */
    private BezierFooterDrawer(Builder builder) {
        AppMethodBeat.i(20575);
        footerRegion = new RectF();
        drawParams = new DrawParams();

        drawParams.paddingStart = ScreenUtil.sp2px(builder.context, Builder.getPaddingStart(builder));
        drawParams.padding = ScreenUtil.dip2px(builder.context, Builder.getPadding(builder));
        drawParams.textColor = Builder.getTextColor(builder);
        drawParams.text = Builder.getText(builder);
        drawParams.hint = Builder.getHint(builder);
        drawParams.background = Builder.getBackground(builder);
        drawParams.iconSize = ScreenUtil.dip2px(builder.context, Builder.getIconSize(builder));

        drawParams.maxWidth = ScreenUtil.dip2px(builder.context, builder.maxWidth);
        drawParams.minWidth = ScreenUtil.dip2px(builder.context, builder.minWidth);

        // Example: if maxWidth converts to 300 px, widthThreshold becomes 270 px.
        widthThreshold = drawParams.maxWidth * 0.9F;
        footerType = builder.footerType;

        // Must run after footerRegion exists: it creates barRegion, shadowRegion and both paints,
        // which drawBar and drawShadow use on every layout.
        initPaints();
        AppMethodBeat.o(20575);
    }

    /**
     * 构造器
     */
    public static class Builder {
        public int maxCount = 100;
        /**
         * Sizes here are in dp, except paddingStart, which the drawer converts with sp2px; the
         * colour is an opaque ARGB value.
         */
        public int padding = 4;
        public String text = "";
        public String hint = "";
        public int textColor = 0xFF222222;
        public float paddingStart = 10;
        public float iconSize = 10;
        public float maxWidth = 100;
        public float minWidth = 20;
        public final Context context;
        public Drawable background;
        public final int footerType;

        /**
         * The type is stored as footerType and passed to the built drawer; every other setting is
         * changed through the public fields before build.
         */
        public Builder(Context context, int type) {
            footerType = type;
            this.context = context;
        }

        /**
         * Each call creates a new drawer from the builder's current values, so later changes to
         * the builder do not resize drawers already built.
         */
        public BezierFooterDrawer build() {
            // A dispatcher result with isSupported set replaces the whole method body; the same
            // early-return check opens most methods in these files.
            PatchResult redirect = PatchDispatcher.dispatch(new Object[0], this, false, 3424, 0);
            if (redirect.isSupported) {
                return (BezierFooterDrawer) redirect.result;
            }
            AppMethodBeat.i(20336);
            BezierFooterDrawer bezierFooterDrawer = new BezierFooterDrawer(this);
            AppMethodBeat.o(20336);
            return bezierFooterDrawer;
        }

        public static float getPaddingStart(Builder builder) {
            return builder.paddingStart;
        }

        public static int getPadding(Builder builder) {
            return builder.padding;
        }

        public static int getTextColor(Builder builder) {
            return builder.textColor;
        }

        public static String getText(Builder builder) {
            return builder.text;
        }

        public static String getHint(Builder builder) {
            return builder.hint;
        }

        public static Drawable getBackground(Builder builder) {
            return builder.background;
        }

        public static float getIconSize(Builder builder) {
            return builder.iconSize;
        }
    }

    @Override
    public void layoutFooter(Canvas canvas, float left, float top, float right, float bottom) {
        if (PatchDispatcher.dispatch(new Object[]{canvas, new Float(left), new Float(top), new Float(right), new Float(bottom)}, this, false, 3426, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(20587);
        // Must run first, because both draw methods read the updated footerRegion.
        super.layoutFooter(canvas, left, top, right, bottom);
        drawBar(canvas);
        drawShadow(canvas);
        AppMethodBeat.o(20587);
    }

    @Override
    public void setFooterState(int footerState) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(footerState)}, this, false, 3426, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(20583);
        super.setFooterState(footerState);
        AppMethodBeat.o(20583);
    }

    public final void drawBar(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 3426, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(20589);
        // 区域宽度达到最小宽度时，只在右侧绘制最小宽度的部分
        if (getRegionWidth() >= drawParams.minWidth) {
            // Example: a region from 500 to 700 px with minWidth 60 px gives a bar from 640 to
            // 700; the top is 0, not footerRegion.top.
            barRegion.set(footerRegion.right - drawParams.minWidth, 0, footerRegion.right, footerRegion.bottom);
        } else {
            // Narrower than minWidth, e.g. 660 to 700 with minWidth 60: the bar fills the whole 40
            // px region.
            barRegion.set(footerRegion.left, 0, footerRegion.right, footerRegion.bottom);
        }
        canvas.drawRect(barRegion, barPaint);
        AppMethodBeat.o(20589);
    }

    public final void drawShadow(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 3426, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(20592);
        if (getRegionWidth() >= drawParams.minWidth) {
            // Same horizontal rule as drawBar; vertically it spans from 12 dp down to
            // shadowBottom, which initPaints fixes regardless of the region height.
            shadowRegion.set(footerRegion.right - drawParams.minWidth, ScreenUtil.dp2px(12.0F), footerRegion.right, shadowBottom);
        } else {
            shadowRegion.set(footerRegion.left, ScreenUtil.dp2px(12.0F), footerRegion.right, shadowBottom);
        }
        canvas.drawRect(shadowRegion, shadowPaint);
        AppMethodBeat.o(20592);
    }

    /**
     * @return 底部区域的宽度
     */
    public final float getRegionWidth() {
        // Negative when right is less than left, which sends both draw methods into their
        // full-region branch.
        return footerRegion.right - footerRegion.left;
    }

    public final void initPaints() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 3426, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(20579);
        // 屏幕宽度一半按16:9换算出的高度，再加12dp
        shadowBottom = ScreenUtil.dp2px(12.0F) + ScreenUtil.getScreenWidth() / 2 / 16f * 9;
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(ResourceUtil.getColor(R.color.lux_c12));
        barPaint.setStyle(Paint.Style.FILL);

        barRegion = new RectF();

        shadowRegion = new RectF();
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(ResourceUtil.getColor(R.color.lux_c9));
        shadowPaint.setStyle(Paint.Style.FILL);
        AppMethodBeat.o(20579);
    }

    /**
     * Pixel-converted drawing settings; the private constructor means only BezierFooterDrawer
     * creates instances.
     */
    public static class DrawParams {
        public int textColor;
        public int padding;
        public float paddingStart;
        public String text;
        public String hint;

        public Drawable background;
        public float iconSize;

        public float maxWidth;
        public float minWidth;

        private DrawParams() {
        }
    }
}

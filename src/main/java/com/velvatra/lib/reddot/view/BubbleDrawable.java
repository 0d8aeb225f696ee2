/*
 * Paints a rounded body and a triangular pointer with one paint color, as the background of a
 * bubble-style badge. The pointer sits below the body when pointerLocation is BOTTOM and above it
 * for any other value, and pointerAlign places it left, center or right. getBodyTop,
 * getBodyBottom, buildPath and getPadding all reserve pointerHeight on the same side, so the drawn
 * body, the pointer path and the reported padding agree. With autoRadius the corner radius follows
 * the bounds height, and the pointer path is rebuilt on every draw.
 */
package com.velvatra.lib.reddot.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 气泡背景
 *
 */
public class BubbleDrawable extends Drawable {
    /**
     * 注解：气泡箭头方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PointerLocation {
    }

    /**
     * 方向：底部
     */
    public static final int BOTTOM = 2;

    /**
     * 注解：气泡箭头对齐方式
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LEFT, CENTER, RIGHT})
    public @interface PointerAlign {
    }

    /**
     * 对齐：居左对齐
     */
    public static final int LEFT = 0;
    /**
     * 对齐：居中对齐
     */
    public static final int CENTER = 1;
    /**
     * 对齐：居右对齐
     */
    public static final int RIGHT = 2;

    /**
     * 画笔
     */
    public Paint paint;
    /**
     * 箭头的方向：向上or向下
     */
    @PointerLocation
    public int pointerLocation;
    /**
     * 圆角的半径
     */
    public float cornerRadius;
    /**
     * 箭头的宽度
     */
    public int pointerWidth;
    /**
     * 箭头的高度
     */
    public int pointerHeight;
    /**
     * 对齐方式
     */
    @PointerAlign
    public int pointerAlign;
    /**
     * 箭头的路径
     */
    public Path path;
    /**
     * 圆角是否重置为高度的一半
     */
    public boolean autoRadius = true;

    /**
     * 创建对话框，箭头位于底部
     *
     * @param align 对齐方式
     */
    public BubbleDrawable(@PointerAlign int align) {
        // The one-argument form always places the pointer at the bottom.
        this(BOTTOM, align);
    }

    /**
     * 创建对话框
     *
     * @param location 气泡框在上方还是下方
     * @param align    气泡框左中右对齐
     */
    public BubbleDrawable(@PointerLocation int location, @PointerAlign int align) {
        AppMethodBeat.i(21897);
        this.pointerLocation = location;
        this.pointerAlign = align;
        // Anti-aliasing smooths the rounded corners and the diagonal edges of the pointer.
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        AppMethodBeat.o(21897);
    }

    /**
     * Alpha and color filters are ignored; only the color passed to setColor affects the drawing.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    /**
     * @return TRANSLUCENT
     */
    @Override
    public int getOpacity() {
        // Reported as translucent because the corners and the area beside the pointer are left
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 设置颜色值
     *
     * @param color 颜色值
     */
    public void setColor(int color) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(color)}, this, false, 16724, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(21899);
        // The body and the pointer share this paint, so both take the new color.
        this.paint.setColor(color);
        this.invalidateSelf();
        AppMethodBeat.o(21899);
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 16724, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(21909);
        // The body spans the full width and stops short of the pointer; with 40x20 bounds and a 4
        // px pointer at the bottom, it covers y from 0 to 16.
        RectF rect = new RectF(0, this.getBodyTop(), this.getBounds().width(), this.getBodyBottom());
        canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.paint);
        // Rebuilt on each draw so the path follows the current bounds, alignment and pointer size.
        this.buildPath();
        canvas.drawPath(this.path, this.paint);
        AppMethodBeat.o(21909);
    }

    /**
     * @return 气泡框内容体顶部位置
     */
    public final float getBodyTop() {
        // Any location other than BOTTOM reserves the pointer's height at the top.
        return this.pointerLocation == BOTTOM ? 0 : this.pointerHeight;
    }

    /**
     * @return 气泡框内容体底部位置
     */
    public final float getBodyBottom() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16724, 7);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        }
        AppMethodBeat.i(21908);
        float bottom = this.pointerLocation == BOTTOM ? this.getBounds().height() - this.pointerHeight : this.getBounds().height();
        AppMethodBeat.o(21908);
        return bottom;
    }

    /**
     * 设置圆角大小
     *
     * @param radius 圆角大小
     */
    public void setCornerRadius(float radius) {
        if (PatchDispatcher.dispatch(new Object[]{new Float(radius)}, this, false, 16724, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(21902);
        this.cornerRadius = radius;
        this.invalidateSelf();
        AppMethodBeat.o(21902);
    }

    /**
     * 设置箭头的尺寸
     *
     * @param width  宽度 px
     * @param height 高度 px
     */
    public void setPointerSize(int width, int height) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(width), new Integer(height)}, this, false, 16724, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(21904);
        this.pointerWidth = width;
        this.pointerHeight = height;
        this.invalidateSelf();
        AppMethodBeat.o(21904);
    }

    /**
     * 组建路径
     */
    public final void buildPath() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16724, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(21905);
        // For BOTTOM with bounds 40 wide and 20 high, a centered 8x4 pointer traces (16,16),
        // (24,16), (20,20) and back; in the top case the apex points up from y equal to
        // pointerHeight.
        this.path = new Path();
        this.path.setFillType(Path.FillType.EVEN_ODD);
        this.path.moveTo(this.getPointerX(), this.pointerLocation == BOTTOM ? this.getBounds().height() - this.pointerHeight : this.pointerHeight);
        this.path.rLineTo(this.pointerWidth, 0);
        // pointerWidth / 2 is integer division: for an odd width such as 5, the two steps back
        // total only 4, and close() joins the remaining gap to the start.
        this.path.rLineTo(-(this.pointerWidth / 2), this.pointerLocation == BOTTOM ? this.pointerHeight : -this.pointerHeight);
        this.path.rLineTo(-(this.pointerWidth / 2), this.pointerLocation == BOTTOM ? -this.pointerHeight : this.pointerHeight);
        this.path.close();
        AppMethodBeat.o(21905);
    }

    /**
     * 根据箭头方向调整内边距
     *
     * @param padding 内边距的Rect
     * @return 是否成功
     */
    @Override
    public boolean getPadding(Rect padding) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{padding}, this, false, 16724, 9);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        } else {
            AppMethodBeat.i(21910);
            // The pointer's height is added on its own side, so a view using this background keeps
            // its content out of the pointer area; this path always reports true.
            super.getPadding(padding);
            if (this.pointerLocation == BOTTOM) {
                padding.bottom += this.pointerHeight;
            } else {
                padding.top += this.pointerHeight;
            }
            AppMethodBeat.o(21910);
            return true;
        }
    }

    /**
     * 内容变化时更新自动尺寸
     *
     * @param bounds 新的边框
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        if (PatchDispatcher.dispatch(new Object[]{bounds}, this, false, 16724, 10).isSupported) {
            return;
        }
        AppMethodBeat.i(21911);
        super.onBoundsChange(bounds);
        // The radius becomes half the full bounds height, pointer included; bounds 20 px high give
        // a 10 px radius.
        if (autoRadius) {
            this.setCornerRadius((float) bounds.height() / 2);
        }
        AppMethodBeat.o(21911);
    }

    /**
     * 居左、中、右对齐的时候需要返回不同的位置
     *
     * @return X坐标
     */
    public final float getPointerX() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16724, 6);
        if (patchResult.isSupported) {
            return (Float) patchResult.result;
        } else {
            AppMethodBeat.i(21907);
            float pointerX = 0f;
            switch (this.pointerAlign) {
                case LEFT:
                    // Left alignment keeps the pointer inside the corner arc, at 0.9 times the
                    // radius; right alignment mirrors this from the other edge.
                    pointerX = this.cornerRadius * 0.9f;
                    break;
                case CENTER:
                    // Centering uses integer arithmetic: a width of 41 and a pointer of 8 give 20
                    // - 4 = 16.
                    pointerX = this.getBounds().width() / 2 - this.pointerWidth / 2;
                    break;
                case RIGHT:
                    pointerX = this.getBounds().width() - this.cornerRadius * 0.9f - this.pointerWidth;
                    break;
                // Any other alignment value puts the pointer at the left edge.
                default:
                    pointerX = 0;
            }
            AppMethodBeat.o(21907);
            return pointerX;
        }
    }

}

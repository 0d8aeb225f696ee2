/*
 * An image view that clips its drawing to a rectangle with rounded corners. initAttrs reads the
 * radius in dp from the LuxAlbumRoundImageView attributes and converts it to pixels. onLayout
 * stores the current size. onDraw builds the rounded outline from those values, clips the canvas
 * to it, and then lets the image view draw inside the clip.
 */
package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.R;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.utils.LuxScreenUtil;

/**
 * 圆角矩形ImageView
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * These stay 0 until the first layout, so a draw before then is not clipped.
     */
    public float viewWidth;
    public float viewHeight;
    /**
     * In pixels after initAttrs; 0 when no attrs are given or the attribute is missing.
     */
    public int cornerRadius = 0;  //圆角半径

    public RoundImageView(Context context) {
        this(context, null);
        AppMethodBeat.i(10834);
        initAttrs(context, null);
        AppMethodBeat.o(10834);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        AppMethodBeat.i(10835);
        initAttrs(context, attrs);
        AppMethodBeat.o(10835);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(10837);
        initAttrs(context, attrs);
        AppMethodBeat.o(10837);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        if (PatchDispatcher.dispatch(new Object[]{context, attrs}, this, false, 14761, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(10838);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LuxAlbumRoundImageView);

            //圆角半径，属性值按dp换算为px
            this.cornerRadius = LuxScreenUtil.dp2px(ta.getInt(R.styleable.LuxAlbumRoundImageView_luxAlbumRoundImageViewRadius, 0));
            ta.recycle();
        }
        AppMethodBeat.o(10838);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchDispatcher.dispatch(new Object[]{changed, left, top, right, bottom}, this, false, 14761, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(10839);
        // The size is captured after the base layout so onDraw works with the final bounds.
        super.onLayout(changed, left, top, right, bottom);
        //保存宽高
        viewWidth = getWidth();
        viewHeight = getHeight();
        AppMethodBeat.o(10839);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchDispatcher.dispatch(new Object[]{canvas}, this, false, 14761, 2).isSupported) {
            return;
        }
        // Clipping is skipped when the view is smaller than the radius, e.g. a 10px tall view with
        // a 16px radius keeps square corners; the strict height check also skips draws before
        // layout, while both sizes are still 0.
        AppMethodBeat.i(10840);
        //创建一个圆角矩形
        if (viewWidth >= cornerRadius && viewHeight > cornerRadius) {
            // Each quadratic curve uses the corner point itself as its control point. With a 16px
            // radius, each corner bends over 16px along both edges. The radius is capped at half the
            // shorter side so the edges never run backwards.
            float cornerRadius = Math.min(this.cornerRadius, Math.min(viewWidth, viewHeight) / 2);
            Path path = new Path();
            //移动到 左上角
            //这里的cornerRadius就是圆角的半径，四个角均使用了二阶贝塞尔
            path.moveTo(cornerRadius, 0);
            //移动到 右上角
            path.lineTo(viewWidth - cornerRadius, 0);
            //二阶贝塞尔绕过 右上角
            path.quadTo(viewWidth, 0, viewWidth, cornerRadius);
            //移动到 右下角
            path.lineTo(viewWidth, viewHeight - cornerRadius);
            //二阶贝塞尔绕过 右下角
            path.quadTo(viewWidth, viewHeight, viewWidth - cornerRadius, viewHeight);
            //移动到 左下角
            path.lineTo(cornerRadius, viewHeight);
            //二阶贝塞尔绕过 左下角
            path.quadTo(0, viewHeight, 0, viewHeight - cornerRadius);
            //移动到 左上角
            path.lineTo(0, cornerRadius);
            //二阶贝塞尔绕过 左上角
            path.quadTo(0, 0, cornerRadius, 0);
            //按path裁剪画布
            canvas.clipPath(path);
        }
        // Runs after clipPath, so the image pixels are confined to the rounded outline.
        super.onDraw(canvas);
        AppMethodBeat.o(10840);
    }
}

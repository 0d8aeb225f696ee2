/*
 * Glide transformation that center-crops the source to a fixed size, paints it into a rounded
 * rectangle and draws a stroke outline around it. The constructor fixes the size, corner radius
 * and stroke. transform does not use Glide's requested outWidth and outHeight; it calls
 * roundBitmap, which draws into a bitmap taken from the pool.
 */
package com.elralix.zedui.widget.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.ColorInt;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.security.MessageDigest;

public class GlideRectTransform extends BitmapTransformation {

    private float width;

    private float height;

    /**
     * Stroke width in pixels, converted from the dp value passed in using the system density;
     * width, height and radius are used as pixels without conversion.
     */
    private float strokeWidth;

    private Paint strokePaint;

    private float radius;

    public GlideRectTransform(float strokeWidth, @ColorInt int strokeColor, float radius, float width, float height){
        AppMethodBeat.i(23688);
        this.width = width;
        this.height = height;
        this.strokeWidth = Resources.getSystem().getDisplayMetrics().density * strokeWidth;
        strokePaint = new Paint();
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(this.strokeWidth);
        this.radius = radius;
        AppMethodBeat.o(23688);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        AppMethodBeat.i(23689);
        Bitmap result = roundBitmap(pool, toTransform);
        AppMethodBeat.o(23689);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap mSourceBitmap) {
        AppMethodBeat.i(23690);
        if (mSourceBitmap == null) {
            AppMethodBeat.o(23690);
            return null;
        }
        // The output is one stroke width smaller than width and height: 200 px with a 2 dp stroke
        // at density 3 gives 200 - 6 = 194.
        int mWidth = (int) (width - strokeWidth);
        int mHeight = (int) (height - strokeWidth);


        // The source must be at least mWidth by mHeight or createBitmap throws; for a 300 px
        // source the crop starts at (300 - 194) / 2 = 53.
        Bitmap squareBitmap = Bitmap.createBitmap(mSourceBitmap,(mSourceBitmap.getWidth() - mWidth)/2, (mSourceBitmap.getHeight() - mHeight)/2, mWidth, mHeight);// 从bitmap中心切割bitmap

        Bitmap mOutBitmap = pool.get(mWidth, mHeight, Bitmap.Config.ARGB_8888);

        if (mOutBitmap == null) {
            mOutBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        }

        // 开始构造输出的图片
        Canvas canvas = new Canvas(mOutBitmap);
        // A pooled bitmap may still hold old pixels, so it is cleared to transparent before
        // drawing.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // The image is drawn through a shader into a rounded rect inset by strokeWidth. The
        // stroke, centred on strokeWidth / 2 and strokeWidth wide, exactly covers the band this
        // inset leaves at each edge.
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        paint.setDither(true);

        // 对轮廓进行裁剪
        canvas.drawRoundRect(new RectF(strokeWidth,strokeWidth, mOutBitmap.getWidth() - strokeWidth, mOutBitmap.getHeight() - strokeWidth),radius, radius, paint);

        // 对边界进行绘制
        canvas.drawRoundRect(new RectF(strokeWidth / 2, strokeWidth / 2, mOutBitmap.getWidth() - strokeWidth / 2, mOutBitmap.getHeight() - strokeWidth / 2),radius, radius, strokePaint);
        AppMethodBeat.o(23690);
        return mOutBitmap;
    }

    /**
     * Reads the runtime class, so subclasses report their own name.
     */
    public String getClassName() {
        AppMethodBeat.i(23691);
        String name = this.getClass().getName();
        AppMethodBeat.o(23691);
        return name;
    }
}

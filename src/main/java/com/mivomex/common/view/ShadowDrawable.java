/*
 * Paints a filled rounded rectangle or circle over a shadow, inside bounds inset by the shadow
 * size and shifted by the offsets. setBounds computes the drawing rectangle. draw then picks a
 * solid colour or a horizontal gradient for the fill and paints the shadow, then the fill, in the
 * same shape. The paints and colours are public fields that must be assigned before the first
 * draw.
 */
package com.mivomex.common.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ShadowDrawable extends Drawable {

    public int shadowSize;   // 阴影大小
    public int offsetX;   // 水平偏移
    public int offsetY;   // 垂直偏移
    public int shape;//形状，1 为圆角矩形，其余为圆形
    public int cornerRadius; // 圆角
    public int[] colors; //填充颜色

    public Paint shadowPaint;
    public Paint fillPaint;

    public RectF bounds;  // 绘制区域

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // A single colour fills solidly; two or more produce a left-to-right gradient, spread
        // evenly across the shape and clamped at the ends.
        if (colors != null) {
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                LinearGradient shader = new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2,
                        colors, null, Shader.TileMode.CLAMP);
                fillPaint.setShader(shader);
            }
        }

        // The shadow is drawn before the fill in the same shape, so the fill lies on top of it.
        if (shape == 1) {
            //矩形转圆角
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            //圆形
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);

        // 绘制区域扣除阴影部分得到矩形
        bounds = new RectF(left + shadowSize - offsetX, top + shadowSize - offsetY, right - shadowSize - offsetX, bottom - shadowSize - offsetY);
    }

    public static class Builder {
        public int shape;//形状，1 为圆角矩形
        public int cornerRadius; // 圆角
        public int shadowSize;//阴影大小
        public int shadowColor;//阴影颜色
        public int offsetX = 0;   // 水平偏移
        public int offsetY = 0;   // 垂直偏移
        public int[] colors;//内部填充颜色

        /**
         * Defaults are a rounded rectangle with radius 12, shadow size 18, a shadow colour parsed
         * from a hex string, no offsets and one transparent fill colour.
         */
        public Builder() {
            shape = 1;
            cornerRadius = 12;
            shadowSize = 18;
            shadowColor = Color.parseColor("#4d000000");
            offsetX = 0;
            offsetY = 0;
            colors = new int[1];
            colors[0] = Color.TRANSPARENT;
        }
    }
}

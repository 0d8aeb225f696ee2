/*
 * A ReplacementSpan that draws a drawable followed by a text label in place of the spanned
 * characters. The constructor copies settings from an ImageTextBean, which is built with
 * ImageTextBeanBuilder. getSize and draw both call getDrawable for the sized drawable and
 * createTextPaint so the label uses its own size, colour and style. getSize reports drawable width
 * plus padding plus text width and, when asked, line metrics as tall as the drawable.
 */
package com.mivomex.common.util.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 用法：
 * sb = new SpannableStringBuilder();
 *         ImageTextComplexSpan.ImageTextBean bean = new ImageTextComplexSpan.ImageTextBean.ImageTextBeanBuilder()
 *                 .resId(R.drawable.amr_msg_play_nor)
 *                 .text("秒")
 *                 .alignment(2)
 *                 .height(dp2px(this, 17))
 *                 .textSize(sp2px(this, 14))
 *                 .textColor(Color.BLACK)
 *                 .padding(dp2px(this, 3))
 *                 .build();
 *
 *         sb.append("ImageSpan + text");
 *         sb.append("       ");
 *         sb.append("8");
 *         sb.setSpan(new ImageTextComplexSpan(this, bean), sb.length() - 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
 */
public class ImageTextComplexSpan extends ReplacementSpan {
    public Context context;
    /**
     * drawable 对象
     */
    public Drawable drawable;
    /**
     * resource Id
     */
    public int resId;
    /**
     * drawable 垂直对齐方式
     */
    public int alignment;
    /**
     * Drawable height in pixels; -1 keeps the intrinsic size, and left at 0 the drawable gets zero
     * height.
     */
    public int height;
    public CharSequence text;
    public @ColorInt
    int textColor;
    /**
     * text 文字大小
     */
    public int textSize;
    /**
     * drawable ----padding---- text 中间间距
     */
    public int padding;
    /**
     * Explicit drawable width; when not positive the width follows height with the drawable's
     * aspect ratio.
     */
    public int width;
    /**
     * Typeface style passed to Typeface.defaultFromStyle; 0 keeps the paint's typeface.
     */
    public int textStyle;

    public ImageTextComplexSpan(Context context, ImageTextBean imageTextBean) {
        this.context = context;
        this.resId = imageTextBean.resId;
        this.alignment = imageTextBean.alignment;
        this.height = imageTextBean.height;
        this.textSize = imageTextBean.textSize;
        this.text = imageTextBean.text;
        this.textColor = imageTextBean.textColor;
        this.padding = imageTextBean.padding;
        this.width = imageTextBean.width;
        this.textStyle = imageTextBean.textStyle;
    }

    /**
     * Copies the incoming paint so the host text's paint is left unchanged, then applies the
     * label's own size and colour.
     */
    public final TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        if (textStyle != 0) {
            textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        }
        return textPaint;
    }

    public Drawable getDrawable() {
        // Only uses the drawable field when set; otherwise loads from resId and sizes the result
        // on each call.
        Drawable dr = drawable;
        if(dr == null){
            dr = null;
            try {
                dr = ContextCompat.getDrawable(context,resId);
                if (dr != null) {
                    // Intrinsic height 0 takes this branch too, which avoids dividing by it below.
                    if (-1 == this.height
                            || dr.getIntrinsicHeight() == 0) {
                        dr.setBounds(0, 0, dr.getIntrinsicWidth(),
                                dr.getIntrinsicHeight());
                    } else {
                        // Example: height 34 and a 20x40 intrinsic drawable give width 34*20/40 =
                        // 17.
                        dr.setBounds(
                                0,
                                0,
                                width > 0 ? width : this.height * dr.getIntrinsicWidth() / dr.getIntrinsicHeight(),
                                this.height);
                    }
                }
            } catch (Exception e) {
                // Failures are only logged; the method then returns the drawable as far as it got,
                // possibly null.
                Log.e("sms", "Unable to find resource: " + resId);
            }
        }
        return dr;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        int transY;

        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Any alignment other than 1 or 2 leaves the drawable's bottom on the line's bottom.
        transY = bottom - b.getBounds().bottom;
        // 1: 基线对齐, 2: 居中对齐
        if (alignment == 1) {
            // Alignment 1 lifts it by the font descent so its bottom sits on the baseline.
            transY = transY - fmPaint.descent;
        } else if (alignment == 2) {
            // Integer arithmetic happens before the float: y 100, ascent -30, descent 8 give (108
            // + 70) / 2 = 89; a drawable 34 tall has centre 17, so transY is 72.
            float textCenter = (y + fmPaint.descent + (y + fmPaint.ascent)) / 2;
            float bCenter = b.getBounds().bottom / 2;
            transY = (int) (textCenter - bCenter);
        }

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

        // A null label is replaced in the field so toString below works.
        if(this.text == null) {
            this.text = "";
        }

        Paint textPaint = createTextPaint(paint);

        Paint.FontMetricsInt fmPaint2 = textPaint.getFontMetricsInt();
        // Centres the label between top and bottom: y 100, ascent -28, descent 7 give 179 / 2 =
        // 89; top 70 and bottom 110 give 90, so rel is -1 and the baseline moves to 101.
        float textCenter2 = (y + fmPaint2.ascent + y + fmPaint2.descent) / 2;
        int bt = bottom + top;
        int tc = bt / 2;
        int rel = (int) (textCenter2 - tc);

        // The label starts after the drawable's right edge plus padding, matching the width
        // getSize reports.
        canvas.drawText(this.text.toString(), x + b.getBounds().right + padding,
                y - rel,
                textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable b = getDrawable();
        Rect rect = b.getBounds();

        // fm is only non-null when layout asks for metrics; the host paint's font height is used,
        // not the label's.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Sets the line from -(drHeight/2 + fontHeight/4) to drHeight/2 - fontHeight/4, so its
            // height equals the drawable's: drawable 34 and font 40 give ascent -27, descent 7.
            int centerY = drHeight / 2 - fontHeight / 4;
            fm.ascent = -(drHeight / 2 + fontHeight / 4);
            fm.descent = centerY;
            fm.top = fm.ascent;
            fm.bottom = centerY;
        }

        if(this.text == null) {
            this.text = "";
        }
        Paint textPaint = createTextPaint(paint);
        int txtW = (int) textPaint.measureText(this.text.toString());
        // For example padding 3, drawable right 17 and text width 20 give 40 pixels.
        return padding + rect.right + txtW;
    }

    /**
     * Plain holder of span settings; the span copies them when constructed, so changing a bean
     * later has no effect on existing spans.
     */
    public static class ImageTextBean{
        public CharSequence text;
        /**
         * 资源Id
         */
        public int resId;
        /**
         * 高度
         */
        public int height;
        public int alignment;
        public int textSize;
        public @ColorInt
        int textColor;
        public int padding;
        public int width;
        public int textStyle;

        /**
         * Fields left unset stay 0, including height, so an unset height gives the drawable zero
         * height.
         */
        public static class ImageTextBeanBuilder{
            public CharSequence text;
            public int resId;
            public int height;
            public int alignment;
            public int textSize;
            public @ColorInt
            int textColor;
            public int padding;
            public int width;
            public int textStyle;

            public ImageTextBean build(){
                ImageTextBean textSpan = new ImageTextBean();
                textSpan.text = this.text;
                textSpan.resId = this.resId;
                textSpan.height = this.height;
                textSpan.alignment = this.alignment;
                textSpan.textSize = this.textSize;
                textSpan.textColor = this.textColor;
                textSpan.padding = this.padding;
                textSpan.width = this.width;
                textSpan.textStyle = this.textStyle;
                return textSpan;
            }

            public ImageTextBeanBuilder text(CharSequence text){
                this.text = text;
                return this;
            }
            /**
             *
             * @param resId 必须设置
             */
            public ImageTextBeanBuilder resId(@DrawableRes int resId){
                this.resId = resId;
                return this;
            }
            public ImageTextBeanBuilder textSize(int textSize){
                this.textSize = textSize;
                return this;
            }
            public ImageTextBeanBuilder padding(int padding){
                this.padding = padding;
                return this;
            }
            public ImageTextBeanBuilder height(int height){
                this.height = height;
                return this;
            }
            public ImageTextBeanBuilder textColor(@ColorInt int textColor){
                this.textColor = textColor;
                return this;
            }
            public ImageTextBeanBuilder alignment(int alignment){
                this.alignment = alignment;
                return this;
            }
            /**
             * imageRes, imageHeight and spacing are aliases for resId, height and padding.
             */
            public ImageTextBeanBuilder imageRes(@DrawableRes int resId){
                return resId(resId);
            }
            public ImageTextBeanBuilder imageHeight(int height){
                return height(height);
            }
            /**
             * 图片宽度，不设置时按高度等比缩放
             */
            public ImageTextBeanBuilder imageWidth(int width){
                this.width = width;
                return this;
            }
            /**
             * 文字样式，Typeface.BOLD 等
             */
            public ImageTextBeanBuilder textStyle(int textStyle){
                this.textStyle = textStyle;
                return this;
            }
            public ImageTextBeanBuilder spacing(int padding){
                return padding(padding);
            }
        }
    }
}

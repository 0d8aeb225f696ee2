/*
 * Draws a bitmap with a translucent wave overlay whose level follows progress/max, plus optional
 * centered text, and redraws itself every 10 ms while animating. onMeasure and setWaveSize work
 * out how many wave periods cover the width. onDraw builds a fresh overlay bitmap each frame
 * through createWaveBitmap, which also advances the horizontal shift so the wave scrolls. Until
 * setImgRes supplies a bitmap the view draws like a plain View. stopAnimation ends the loop at the
 * next frame, which shows the plain image.
 */
package com.elralix.chatroom.main.gift.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.R;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ScreenUtil;

public class WaveProgressView extends View {
    /**
     * Source bitmap; while it is null the view measures and draws as a plain View.
     */
    private Bitmap image;
    private float max;      //最大进度
    private float progress; //当前进度

    private float waveWidth;    //水波的宽度
    private float waveHeight;   //水波的高度
    private int waveAlpha;      //水波的透明度

    private Paint bitmapPaint;
    private Paint wavePaint;
    /**
     * Wave periods drawn per frame; it stays 0 until a measure pass finds an image or setWaveSize
     * runs.
     */
    private int waveCount;      //一屏内的水波数量
    private Path wavePath;
    private float quarterWaveWidth;
    /**
     * Horizontal scroll offset in pixels, wrapped modulo waveWidth after each frame.
     */
    private float waveShift;


    private int textColor;
    private int textSize;
    private Rect textBounds;
    private Paint textPaint;
    /**
     * Pixels the wave moves per frame; the default of waveWidth/70 gives 70 frames per wavelength.
     */
    private float speed;
    /**
     * Starts true, so the redraw loop begins on the first draw that finds an image.
     */
    private boolean animating;
    private String text;
    private static final int DEFAULT_WAVE_ALPHA = 99;
    private static final String DEFAULT_TEXT_COLOR = "#FFFFFF";

    private Typeface typeface;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        AppMethodBeat.i(9464);
        AppMethodBeat.o(9464);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(9463);
        waveCount = 0;
        quarterWaveWidth = waveWidth / 4;
        waveShift = 0;
        animating = true;
        text = "";
        typeface = Typeface.createFromAsset(EnvironmentService.getInstance().getContext().getAssets(),"fonts/DINAlternate-Bold.ttf");
        initAttributes(context, attrs);
        AppMethodBeat.o(9463);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        AppMethodBeat.i(9464);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaveProgressView);
        // Attribute defaults are max 100, progress 0, a 250 by 15 px wave, alpha 99 of 255 and
        // white 10 dp text.
        max = ta.getInt(R.styleable.WaveProgressView_progress_max, 100);
        progress = ta.getInt(R.styleable.WaveProgressView_progress, 0);
        waveWidth = ta.getFloat(R.styleable.WaveProgressView_wave_width, 250);
        // quarterWaveWidth must track waveWidth, because each period is drawn as four
        // quarter-width segments.
        quarterWaveWidth = waveWidth / 4;
        waveHeight = ta.getFloat(R.styleable.WaveProgressView_wave_height, 15);
        speed = ta.getFloat(R.styleable.WaveProgressView_speed, waveWidth / 70);
        waveAlpha = ta.getInt(R.styleable.WaveProgressView_wave_alpha, DEFAULT_WAVE_ALPHA);
        textColor = ta.getColor(R.styleable.WaveProgressView_main_text_color, Color.parseColor(DEFAULT_TEXT_COLOR));
        textSize = ta.getDimensionPixelSize(R.styleable.WaveProgressView_main_text_size, ScreenUtil.dp2px(getContext(), 10));
        ta.recycle();

        wavePath = new Path();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setStyle(Paint.Style.FILL);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
        setBackgroundColor(0x00000000);
        AppMethodBeat.o(9464);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(9465);
        // Without an image the default measurement applies and waveCount keeps its previous value.
        if (image == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            AppMethodBeat.o(9465);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Takes the spec sizes whatever the mode, so the view fills the size its parent offers.
        setMeasuredDimension(width, height);

        //计算需要的水波数量
        waveCount = computeWaveCount(getMeasuredWidth(), waveWidth);
        AppMethodBeat.o(9465);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(9466);
        if (image == null) {
            super.onDraw(canvas);
            AppMethodBeat.o(9466);
            return;
        }

        //居中显示
        int left = getMeasuredWidth() / 2 - image.getWidth() / 2;
        int top = getMeasuredHeight() / 2 - image.getHeight() / 2;
        if (animating) {
            canvas.drawBitmap(createWaveBitmap(image.getWidth(), image.getHeight()), left, top, null);
            //绘制文字
            if (!TextUtils.isEmpty(text)) {
                textPaint.setColor(textColor);
                textPaint.setTextSize(textSize);
                textPaint.getTextBounds(text, 0, text.length(), textBounds);
                textPaint.setTypeface(typeface);
                float textWidth = textPaint.measureText(text);
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // The vertical offset combines the font's ascent-to-descent height with the glyph
                // bounds. Half of it is added below the view center, while the x position centers
                // the measured width.
                float baseLine = (fontMetrics.descent - fontMetrics.ascent) / 2 + textBounds.height() / 2.0F - fontMetrics.descent;
                canvas.drawText(text, getMeasuredWidth() / 2.0F - textWidth / 2, getMeasuredHeight() / 2.0F + baseLine / 2, textPaint);
            }
            //这里仅仅是刷新 View, 达到一定的动画效果.
            postInvalidateDelayed(10);
            AppMethodBeat.o(9466);
            return;
        }
        canvas.drawBitmap(image, left, top, null);
        AppMethodBeat.o(9466);
    }

    //创建带波浪的bitmap
    private Bitmap createWaveBitmap(int width, int height) {
        AppMethodBeat.i(9467);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Water line measured from the top: max 100, progress 30 and height 200 give 140, and
        // progress equal to max gives 0. The cast truncates to whole pixels.
        float offsetY = (int) ((max - progress) * height / max);
        //绘制正弦波形
        wavePath.reset();
        wavePath.moveTo(-waveShift, offsetY);
        // Each period is a crest waveHeight above the line and then a trough below it, spanning
        // waveWidth. Starting at -waveShift slides the row left as the shift grows.
        for (int i=0; i<waveCount; i++) {
            wavePath.quadTo(i * waveWidth + quarterWaveWidth - waveShift, offsetY - waveHeight,
                    i * waveWidth + quarterWaveWidth*2 - waveShift, offsetY);
            wavePath.quadTo(i * waveWidth + quarterWaveWidth*3 - waveShift, offsetY + waveHeight,
                    i * waveWidth + quarterWaveWidth * 4 - waveShift, offsetY);
        }
        // Closing through the bottom corners encloses the area below the wave. INVERSE_WINDING
        // then fills everything outside it, which is the part above the wave line.
        wavePath.lineTo(width, height);
        wavePath.lineTo(0, height);
        wavePath.setFillType(Path.FillType.INVERSE_WINDING);
        wavePath.close();

        wavePaint.setAlpha(waveAlpha);
        canvas.drawPath(wavePath, wavePaint);
        // The modulo wraps the shift after one wavelength, and the pattern repeats every
        // waveWidth, so the jump is invisible.
        waveShift += speed;
        waveShift %= waveWidth;

        // DST_ATOP keeps the image's alpha. Where the overlay was painted the image is shaded by
        // it, elsewhere it shows plainly, and nothing remains outside the image's opaque pixels.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawBitmap(image, 0, 0, bitmapPaint);
        AppMethodBeat.o(9467);
        return bitmap;
    }

    /**
     * 设置进度最大值
     */
    public void setMax(float max) {
        // max is the divisor for the water line. Neither setter requests a redraw; a running loop
        // picks up the value on its next frame.
        this.max = max;
    }

    /**
     * 设置进度值
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }

    public void startAnimation() {
        AppMethodBeat.i(9468);
        // Posts only when the loop was stopped, since a running loop already reposts itself from
        // onDraw.
        boolean isAnim = !animating;
        animating = true;
        if (isAnim) {
            postInvalidate();
        }
        AppMethodBeat.o(9468);
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        AppMethodBeat.i(9468);
        // The loop ends at the next onDraw, which draws the plain image and posts nothing.
        animating = false;
        AppMethodBeat.o(9468);
    }

    /**
     * 设置动画速度
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 设置水波尺寸
     *
     * @param waveWidth  水波宽度
     * @param waveHeight 水波高度
     */
    public void setWaveSize(float waveWidth, float waveHeight) {
        AppMethodBeat.i(9469);
        this.waveWidth = waveWidth;
        this.waveHeight = waveHeight;
        this.quarterWaveWidth = waveWidth / 4;
        // Uses the current measured width, which is 0 before the first measure, so
        // computeWaveCount returns 1.
        waveCount = computeWaveCount(getMeasuredWidth(), this.waveWidth);
        AppMethodBeat.o(9469);
    }

    /**
     * 设置水波透明度
     *
     * @param waveAlpha 水波透明度
     */
    public void setWaveAlpha(int waveAlpha) {
        AppMethodBeat.i(9470);
        this.waveAlpha = waveAlpha;
        AppMethodBeat.o(9470);
    }


    /**
     * 设置字体大小
     */
    public void setTextSize(int textSize) {
        AppMethodBeat.i(9470);
        // The argument is in dp and is converted here, unlike the attribute, which is read as
        // pixels.
        this.textSize = ScreenUtil.dp2px(getContext(), textSize);
        AppMethodBeat.o(9470);
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int textColor) {
        AppMethodBeat.i(9470);
        this.textColor = textColor;
        AppMethodBeat.o(9470);
    }

    /**
     * 设置显示字体
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setImgRes(Bitmap image) {
        // Ignores null and keeps the first image once set, so clearImgRes must run before a new
        // image is accepted. No redraw or layout is requested here.
        if (image == null) {
            return;
        }
        if (this.image != null) {
            return;
        }
        this.image = image;
    }

    /**
     * 释放bitmap资源
     */
    public void clearImgRes() {
        AppMethodBeat.i(9468);
        // Afterwards onDraw falls back to the plain View and stops reposting frames.
        image = null;
        AppMethodBeat.o(9468);
    }

    private int computeWaveCount(int width, float waveWidth) {
        // Gives the periods that fit plus one, or plus two for a partial period, so the waves
        // reach the right edge even when shifted left by almost a wavelength. Width 500 with
        // waveWidth 250 gives 3, and width 600 gives 4.
        return width % waveWidth == 0 ? (int) (width / waveWidth + 1) : (int) (width / waveWidth + 2);
    }

}

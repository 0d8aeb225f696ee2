/*
 * Inline image span for rich text that draws either a network image loaded through Glide or a
 * drawable looked up by resource name, at a fixed width and height. The URL constructor starts the
 * load at once and tracks its progress in loadState. Each Glide callback stores the outcome and
 * calls the TextUpdateListener so the host can redraw. getSize reserves the box in the line. draw
 * fetches the current image from getDrawable on every pass, then shifts it by the baseline offset
 * and by the alignment within lineHeight.
 */
package com.bx.jrich;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bx.soraka.trace.core.AppMethodBeat;

import org.jetbrains.annotations.NotNull;

public class DPImageSpan extends DynamicDrawableSpan {
    /**
     * loadState values: IDLE shows the placeholder, LOADED shows the fetched image and FAILD shows
     * the error image.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_FAILD = 2;

    public Context context;
    /**
     * 1 means a URL source loaded by Glide; 0 means a drawable resource name that is resolved on
     * each getDrawable call.
     */
    public int sourceType;
    public String url;
    public String resourceName;

    public int width;
    public int height;
    /**
     * Downward pixel offset applied in draw, scaled from height by computeBaseline.
     */
    public int baseline;
    public int lineHeight;
    public int alignment;
    public int loadState;
    public TextUpdateListener listener;

    public Drawable placeholderDrawable;
    public Drawable errorDrawable;
    public Drawable loadedDrawable;


    /**
     * Sets the placeholder and error drawables before loadImage, so getDrawable has something to
     * show while the request is pending.
     */
    public DPImageSpan(Context context, String url, int width, int height, int lineHeight,
                       int alignment, TextUpdateListener listener) {
        super();
        AppMethodBeat.i(53639);
        this.context = context;
        this.sourceType = 1;
        this.url = url;
        this.width = width;
        this.height = height;
        this.lineHeight = lineHeight;
        this.alignment = alignment;
        this.listener = listener;
        computeBaseline();
        this.placeholderDrawable = this.context.getResources().getDrawable(R.drawable.ic_default_avatar);
        this.errorDrawable = this.context.getResources().getDrawable(R.drawable.ic_default_avatar);
        loadImage();
        AppMethodBeat.o(53639);
    }

    public final void loadImage() {
        AppMethodBeat.i(53646);
        Glide.with(this.context)
                .asDrawable()
                .load(this.url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        AppMethodBeat.i(53635);
                        onDrawableReady(resource, transition);
                        AppMethodBeat.o(53635);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        AppMethodBeat.i(53632);
                        // A failed load switches getDrawable to errorDrawable, and the listener
                        // still fires so the text redraws with it.
                        loadState = STATE_FAILD;
                        invokeListener(listener);
                        AppMethodBeat.o(53632);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        AppMethodBeat.i(53630);
                        // A cleared request is treated the same as a failure, so the span stops
                        // showing the fetched image.
                        loadState = STATE_FAILD;
                        invokeListener(listener);
                        AppMethodBeat.o(53630);
                    }

                    public void onDrawableReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        AppMethodBeat.i(53628);
                        loadState = STATE_LOADED;
                        loadedDrawable = resource;
                        invokeListener(listener);
                        AppMethodBeat.o(53628);
                    }
                });
        AppMethodBeat.o(53646);
    }

    /**
     * Resource-name variant: it makes no Glide request and leaves listener null, since the
     * drawable is resolved synchronously in getDrawable.
     */
    public DPImageSpan(Context context, String resourceName, int width, int height, int lineHeight, int alignment) {
        super();
        AppMethodBeat.i(53641);
        this.context = context;
        this.sourceType = 0;
        this.resourceName = resourceName;
        this.width = width;
        this.height = height;
        this.lineHeight = lineHeight;
        this.alignment = alignment;
        computeBaseline();
        this.placeholderDrawable = this.context.getResources().getDrawable(R.drawable.ic_default_avatar);
        this.errorDrawable = this.context.getResources().getDrawable(R.drawable.ic_default_avatar);
        AppMethodBeat.o(53641);
    }

    public void computeBaseline() {
        // Scales RichTextUtils.referenceOffset by height relative to referenceHeight; for example,
        // height 40, referenceHeight 20 and referenceOffset 3 give a baseline of 6.
        this.baseline = (int) (this.height / RichTextUtils.referenceHeight * RichTextUtils.referenceOffset);
    }

    public final void invokeListener(TextUpdateListener listener) {
        AppMethodBeat.i(53648);
        if (listener != null) {
            listener.onTextUpdate();
        }
        AppMethodBeat.o(53648);
    }

    @Override
    public Drawable getDrawable() {
        AppMethodBeat.i(53651);
        Drawable drawable;
        if (sourceType == 1) {
            if (loadState == STATE_LOADED) {
                drawable = loadedDrawable;
            } else if (loadState == STATE_IDLE) {
                drawable = placeholderDrawable;
            } else {
                drawable = errorDrawable;
            }
        } else {
            try {
                // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws,
                // which the catch turns into errorDrawable.
                drawable = this.context.getResources().getDrawable(this.context.getResources().getIdentifier(resourceName, "drawable", this.context.getPackageName()));
            } catch (Exception e) {
                drawable = errorDrawable;
                Log.e("sms", "Unable to find resource: " + resourceName);
            }
        }

        // Only a non-null drawable gets its bounds set; the errorDrawable fallback keeps whatever
        // bounds it already has.
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
        } else {
            drawable = errorDrawable;
        }

        AppMethodBeat.o(53651);
        return drawable;
    }

    @Override
    public int getSize(@NotNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {

        if (fm != null) {
            // Overwrites the line metrics so the span rises exactly height above the baseline and
            // adds nothing below it.
            fm.top = fm.ascent = -height;
            fm.bottom = 0;
            fm.descent = 0;
        }

        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NotNull Paint paint) {
        AppMethodBeat.i(53652);
        Drawable b = getDrawable();
        canvas.save();
        // When the bounds bottom equals height, this puts the image bottom on the baseline y and
        // then lowers it by baseline.
        int translateY = y - b.getBounds().bottom + baseline;

        if (lineHeight != 0) {
            if (alignment == 1) {
                // Centre alignment: for lineHeight 60 and height 45, ceil(7.5) raises the image by
                // 8 pixels; alignment 2 raises it by the full 15, and any other value leaves it
                // unshifted.
                translateY -= Math.ceil((lineHeight - height) / 2f);
            } else if (alignment == 2) {
                translateY -= lineHeight - height;
            }
        }
        canvas.translate(x, translateY);
        b.draw(canvas);
        canvas.restore();
        AppMethodBeat.o(53652);
    }
}

/*
 * Accumulates text in one SpannableStringBuilder and styles it segment by segment. A segment
 * starts with append or an image append, and the setters that follow record pending style state.
 * The next append, or create, flushes that state as spans over the segment's range through
 * applySegment and then resets it. Gaps and image-text spans are applied at once and open no
 * segment, so setters called right after them, or before any segment, are dropped at the next
 * flush. setDefaultColor is the one setting that persists, and create returns the live builder.
 */
package com.mivomex.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mivomex.common.util.span.ImageTextComplexSpan;
import com.mivomex.common.util.span.OnLoaderImplCallback;
import com.mivomex.common.util.span.UrlImageSpan;
import com.velvatra.environment.EnvironmentService;

/**
 * Builds styled text a segment at a time: each append, appendImage or appendSpace starts a
 * segment, and the setters that follow style that segment. create() gives the text.
 */
public class SpanUtils {

    /**
     * Marker for an unset int option; a colour of exactly 0x80000000 is therefore read as no
     * colour.
     */
    private static final int UNSET = Integer.MIN_VALUE;

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Start of the open segment in builder, or -1 when none is open, as after a flush, appendSpace
     * or appendImageText.
     */
    private int segmentStart = -1;
    /**
     * Span flag for the open segment's spans, back to SPAN_EXCLUSIVE_EXCLUSIVE after each flush.
     */
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    private int foregroundColor = UNSET;
    /**
     * Unlike the other options, never reset by applySegment, so it covers every later segment
     * without its own colour.
     */
    private int defaultColor = UNSET;
    private int fontSize = UNSET;
    private boolean fontSizeIsDp;
    private boolean bold;
    private boolean strikethrough;
    private Typeface typeface;
    private ClickableSpan clickSpan;
    private Drawable imageDrawable;
    private int imageAlign;
    private int imageWidth = UNSET;
    private int imageHeight = UNSET;
    private Uri imageUri;
    private int imageOption;
    private OnLoaderImplCallback imageLoader;

    public SpanUtils append(CharSequence text) {
        applySegment();
        // The previous segment is flushed first, then this start is recorded; null text adds
        // nothing, and an empty segment gets no spans, since applySegment needs segmentStart below
        // the length.
        segmentStart = builder.length();
        builder.append(text == null ? "" : text);
        return this;
    }

    /**
     * An empty gap of size pixels.
     */
    public SpanUtils appendSpace(int size) {
        applySegment();
        int start = builder.length();
        builder.append(' ');
        // The gap's span is set at once and no segment is opened, so styling setters called right
        // after it are dropped at the next flush.
        builder.setSpan(new SpaceSpan(size), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * An image segment; align is one of DynamicDrawableSpan's ALIGN_ values.
     */
    public SpanUtils appendImage(Drawable drawable, int align) {
        applySegment();
        segmentStart = builder.length();
        // U+FFFC is the placeholder the ImageSpan will cover; the drawable is kept until the
        // flush, so setWidth and setHeight can still size it.
        builder.append('\uFFFC');
        imageDrawable = drawable;
        imageAlign = align;
        return this;
    }

    /**
     * An image with text drawn over it, as one segment.
     */
    public SpanUtils appendImageText(ImageTextComplexSpan.ImageTextBean bean) {
        applySegment();
        int start = builder.length();
        builder.append('\uFFFC');
        // Attached immediately with fixed EXCLUSIVE_EXCLUSIVE flags, so setFlag and the style
        // setters do not affect it.
        builder.setSpan(new ImageTextComplexSpan(EnvironmentService.getInstance().getContext(), bean),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils appendImage(Bitmap bitmap, int align) {
        return appendImage(new BitmapDrawable(EnvironmentService.getInstance().getContext().getResources(), bitmap), align);
    }

    public SpanUtils appendImage(int resId, int align) {
        return appendImage(ContextCompat.getDrawable(EnvironmentService.getInstance().getContext(), resId), align);
    }

    /**
     * An image segment loaded from uri by the loader given with setLoaderCallback, sized by
     * setWidth and setHeight.
     */
    public SpanUtils appendImage(Uri uri, int align) {
        // The UrlImageSpan is built at flush time, using the loader, size and option set after
        // this call.
        applySegment();
        segmentStart = builder.length();
        builder.append('\uFFFC');
        imageUri = uri;
        imageAlign = align;
        return this;
    }

    public SpanUtils setLoaderCallback(OnLoaderImplCallback loader) {
        // Must be set after appendImage(Uri, ...) and before the next append, because each flush
        // clears the loader with the rest of the segment state.
        imageLoader = loader;
        return this;
    }

    /**
     * UrlImageSpan's option for the uri image.
     */
    public SpanUtils setOption(int option) {
        imageOption = option;
        return this;
    }

    public SpanUtils setWidth(int width) {
        return setImageWidth(width);
    }

    public SpanUtils setHeight(int height) {
        return setImageHeight(height);
    }

    public SpanUtils setImageWidth(int width) {
        imageWidth = width;
        return this;
    }

    public SpanUtils setImageHeight(int height) {
        imageHeight = height;
        return this;
    }

    public SpanUtils setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    /**
     * The colour of every later segment that sets no foreground colour of its own.
     */
    public SpanUtils setDefaultColor(int color) {
        defaultColor = color;
        return this;
    }

    /**
     * Font size in pixels.
     */
    public SpanUtils setFontSize(int size) {
        return setFontSize(size, false);
    }

    /**
     * Font size in pixels, or in dp when isDp.
     */
    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    public SpanUtils setStrikethrough() {
        strikethrough = true;
        return this;
    }

    public SpanUtils setTypeface(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        this.clickSpan = clickSpan;
        return this;
    }

    public SpannableStringBuilder create() {
        // Flushes the last open segment; a second create returns the same builder, and further
        // appends keep adding to it.
        applySegment();
        return builder;
    }

    /**
     * A gap of size pixels after the current segment.
     */
    public SpanUtils setSpacing(int size) {
        return appendSpace(size);
    }

    /**
     * Same as create.
     */
    public SpannableStringBuilder build() {
        return create();
    }

    private void applySegment() {
        // Skips the spans when no segment is open or it is empty; the reset below runs either way.
        if (segmentStart >= 0 && segmentStart < builder.length()) {
            int start = segmentStart;
            int end = builder.length();
            if (imageDrawable != null) {
                // Unset sizes fall back to the intrinsic size; a drawable without one reports -1,
                // which the clamp turns into 0.
                int width = imageWidth != UNSET ? imageWidth : imageDrawable.getIntrinsicWidth();
                int height = imageHeight != UNSET ? imageHeight : imageDrawable.getIntrinsicHeight();
                imageDrawable.setBounds(0, 0, Math.max(width, 0), Math.max(height, 0));
                builder.setSpan(new ImageSpan(imageDrawable, imageAlign), start, end, flag);
            }
            if (imageUri != null) {
                // An unset width or height reaches UrlImageSpan as 0 through the clamp, since
                // UNSET is negative.
                builder.setSpan(new UrlImageSpan(imageLoader, imageUri, imageAlign, Math.max(imageWidth, 0),
                        Math.max(imageHeight, 0), imageOption), start, end, flag);
            }
            // A segment's own colour wins; otherwise the persistent default colour, if any,
            // applies.
            if (foregroundColor != UNSET) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            } else if (defaultColor != UNSET) {
                builder.setSpan(new ForegroundColorSpan(defaultColor), start, end, flag);
            }
            if (fontSize != UNSET) {
                // The boolean makes fontSize dp rather than pixels.
                builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, flag);
            }
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            }
            if (strikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, flag);
            }
            if (typeface != null) {
                builder.setSpan(new TypefaceSpan(typeface), start, end, flag);
            }
            if (clickSpan != null) {
                // The caller's ClickableSpan object itself is attached; setting the same span
                // object again moves it, so one instance covers only one range.
                builder.setSpan(clickSpan, start, end, flag);
            }
        }
        // Clears each per-segment option so nothing leaks into the next segment; defaultColor and
        // imageAlign stay, and each image append sets imageAlign again.
        segmentStart = -1;
        flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        foregroundColor = UNSET;
        fontSize = UNSET;
        fontSizeIsDp = false;
        bold = false;
        strikethrough = false;
        typeface = null;
        clickSpan = null;
        imageDrawable = null;
        imageWidth = UNSET;
        imageHeight = UNSET;
        imageUri = null;
        imageOption = 0;
        imageLoader = null;
    }

    /**
     * Replaces its single space character with an empty area of the given width; draw paints
     * nothing.
     */
    private static class SpaceSpan extends ReplacementSpan {

        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // fm is left untouched, so the gap does not change the line height.
            return width;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        }
    }
}

/*
 * Reserves a fixed-size box in text and asks the caller's loader for the image the first time the
 * span is measured. Drawing happens only after the loader has passed a drawable back through
 * onLoaded. getSize fixes the line height and width. draw places the drawable in that box by the
 * chosen vertical alignment.
 */
package com.mivomex.common.util.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * 网络图片 span: 第一次测量时通过 loader 加载 uri, 加载前留出 width x height 的空白。
 * verticalAlignment 取 DynamicDrawableSpan 的 ALIGN_ 值; option 为 OPTION_FIT_HEIGHT 时按图片比例以 height 缩放宽度。
 */
public class UrlImageSpan extends ReplacementSpan implements OnLoaderCallback {

    /**
     * When option equals this value, the width follows the drawable's aspect ratio; any other
     * value keeps the fixed width.
     */
    public static final int OPTION_FIT_HEIGHT = 2;

    private final OnLoaderImplCallback loader;
    private final Uri uri;
    private final int verticalAlignment;
    private final int width;
    private final int height;
    private final int option;
    private Drawable drawable;
    /**
     * Makes sure the loader is called at most once, however many times the text is measured again.
     */
    private boolean requested;

    public UrlImageSpan(OnLoaderImplCallback loader, Uri uri, int verticalAlignment, int width, int height, int option) {
        this.loader = loader;
        this.uri = uri;
        this.verticalAlignment = verticalAlignment;
        this.width = width;
        this.height = height;
        this.option = option;
    }

    @Override
    public void onLoaded(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * In fit-height mode the width is scaled from the drawable's ratio at the fixed height. For
     * example, height 40 with a 200x100 drawable gives 40*200/100 = 80. Before loading, or when
     * the drawable's intrinsic height is not positive, the plain width is used.
     */
    private int drawWidth() {
        if (option == OPTION_FIT_HEIGHT && drawable != null && drawable.getIntrinsicHeight() > 0) {
            return height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }
        return width;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // A null loader means no load is ever started, so only the empty box is shown.
        if (!requested && loader != null) {
            requested = true;
            loader.load(uri, this);
        }
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            // The line is grown only when the box is taller than the text; otherwise the text's
            // own metrics stand. Example: ascent -30 and descent 10 give textHeight 40. A height
            // of 61 gives extra 21, so ascent becomes -40 and descent 21; the odd pixel goes
            // below.
            if (height > textHeight) {
                int extra = height - textHeight;
                fm.ascent = textFm.ascent - extra / 2;
                fm.descent = textFm.descent + extra - extra / 2;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
        }
        // The size is measured against the drawable known at this moment, so a load that finishes
        // later does not change the width already returned here.
        return drawWidth();
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The box stays blank until a drawable arrives.
        if (drawable == null) {
            return;
        }
        int drawWidth = drawWidth();
        int transY;
        // ALIGN_BASELINE puts the image's bottom on the text baseline y, and ALIGN_BOTTOM puts it
        // on the line bottom. Any other value centers it between top and bottom.
        if (verticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
            transY = y - height;
        } else if (verticalAlignment == DynamicDrawableSpan.ALIGN_BOTTOM) {
            transY = bottom - height;
        } else {
            transY = top + (bottom - top - height) / 2;
        }
        // Bounds start at the origin and the canvas is translated instead, so the drawable's own
        // bounds stay independent of where the span sits.
        drawable.setBounds(0, 0, drawWidth, height);
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}

/*
 * Tints a displayed ImageView to flag images whose download looked wasteful, using the result
 * ImageMonitor recorded for the same model. After a successful load it compares the stored file
 * length and decoded size with the drawable's intrinsic size and the URL's size parameters, then
 * picks one colour filter. Both callbacks return false, so Glide still handles the target as
 * usual.
 */
package com.app.imagemonitor;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MonitorRequestListener implements RequestListener<Drawable> {
    /**
     * Null when the view given to the constructor is not an ImageView; then no tint is applied.
     */
    public ImageView imageView;

    public static boolean isLargeFile(long length, boolean isGif) {
        // Animated images count as large above 2097152 bytes, others above 102400 bytes.
        return isGif ? 2 * 1024 * 1024 < length : 100 * 1024 < length;
    }

    public static boolean exceedsIntrinsicSize(int w, int h,
            int iw, int ih) {
        // True when either decoded side is more than twice the drawable's side; for example, 1000
        // x 300 against 400 x 400 is true because 1000 > 800.
        return h > ih * 2 || w > iw * 2;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e,
            Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model,
            Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        // A result exists only when the test-environment monitor recorded this download; otherwise
        // nothing is changed.
        MonitorResultModel rm = MonitorResult.getInstance().getResult(model);
        if (rm == null) {
            return false;
        }

        int iw = resource.getIntrinsicWidth();
        int ih = resource.getIntrinsicHeight();
        boolean isLarge = isLargeFile(rm.length, rm.isGif);
        // A zero intrinsic size is skipped, because doubling 0 would flag any image.
        boolean exceedSize = iw != 0 && ih != 0 &&
                exceedsIntrinsicSize(rm.width, rm.height, iw, ih);
        if (imageView != null) {
            // The first match wins: missing size parameters or large-and-oversized give
            // semi-transparent red, large alone gives yellow and oversized alone gives blue.
            if (lacksSizeParams(rm.url)) {
                imageView.setColorFilter(Color.parseColor("#B3FF0000"));
            } else if (isLarge && exceedSize) {
                imageView.setColorFilter(Color.parseColor("#B3FF0000"));
            } else if (isLarge) {
                imageView.setColorFilter(Color.parseColor("#B3FFFF00"));
            } else if (exceedSize) {
                imageView.setColorFilter(Color.parseColor("#B30000FF"));
            } else {
                // ImageView keeps its colour filter across loads, so the filter is cleared here to
                // stop a reused view keeping an old tint.
                imageView.setColorFilter(null);
            }
        }
        return false;
    }

    public final boolean lacksSizeParams(String url) {
        // Both "/w/" and "/h/" must appear; a URL missing either one is flagged.
        return !url.contains("/w/") || !url.contains("/h/");
    }

    public MonitorRequestListener(View view) {
        if (view instanceof ImageView) {
            this.imageView = (ImageView) view;
        }
    }
}

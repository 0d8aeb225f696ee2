/*
 * Adapts Glide's untyped RequestListener to static-image loads. Failures are reported with a fixed
 * label and the exception's message. Successful loads are cast to Bitmap and passed to
 * onBitmapReady, which subclasses override to act on the image.
 */
package com.velvatra.android.luxalbum.engine;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.Utils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class BitmapRequestListener implements RequestListener {
    /**
     * Hook for subclasses. Returning false lets Glide set the bitmap on the target itself, while
     * true tells Glide the override has handled the target.
     */
    public boolean onBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
        // Reporting happens only when an exception is present. The false returned afterwards
        // leaves Glide to apply its normal failure handling to the target.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{glideException, model, target, new Boolean(isFirstResource)}, this, false, 14569, 0);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(2269);
        if (glideException != null) {
            Utils.reportException("加载大图(静图)失败", glideException.getMessage());
        }
        AppMethodBeat.o(2269);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(2270);
        // The cast throws ClassCastException if this listener is attached to a request whose
        // resource is not a Bitmap; unlike onLoadFailed, this path has no dispatcher guard.
        boolean onBitmapReady = onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(2270);
        return onBitmapReady;
    }
}

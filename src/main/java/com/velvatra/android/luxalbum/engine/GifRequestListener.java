/*
 * Adapts Glide's untyped RequestListener to animated-image loads. Failures are reported with a
 * fixed label and the exception's message. Successful loads are cast to GifDrawable and passed to
 * onGifReady, which subclasses override to act on the animation.
 */
package com.velvatra.android.luxalbum.engine;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.Utils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class GifRequestListener implements RequestListener {
    /**
     * Hook for subclasses. Returning false lets Glide set the drawable on the target itself, while
     * true tells Glide the override has handled the target.
     */
    public boolean onGifReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
        // Reporting happens only when an exception is present. The false returned afterwards
        // leaves Glide to apply its normal failure handling to the target.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{glideException, model, target, new Boolean(isFirstResource)}, this, false, 14570, 0);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(2272);
        if (glideException != null) {
            Utils.reportException("加载大图(动图)失败", glideException.getMessage());
        }
        AppMethodBeat.o(2272);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(2274);
        // The cast throws ClassCastException if this listener is attached to a request whose
        // resource is not a GifDrawable; unlike onLoadFailed, this path has no dispatcher guard.
        boolean onGifReady = onGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(2274);
        return onGifReady;
    }
}

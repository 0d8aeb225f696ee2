/*
 * Implements ImageEngine with Glide, loading a Uri into an ImageView for each request type. Each
 * method starts a request bound to the given context's lifecycle, fixes the decode size with
 * override, and loads into the view. Loading into the view replaces any earlier Glide request on
 * that same view.
 */
package com.velvatra.android.luxalbum.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;

public class GlideEngine implements ImageEngine {
    /**
     * Width and height are pixel bounds for decoding. fitCenter scales the animation to fit inside
     * them while keeping its aspect ratio, and the request runs at high priority.
     */
    @Override
    public void loadGif(Context context, int width, int height, ImageView imageView, Uri uri) {
        if (PatchDispatcher.dispatch(new Object[]{context, new Integer(width), new Integer(height), imageView, uri}, this, false, 14571, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(2284);
        Glide.with(context).asGif().load(uri).apply(new RequestOptions().override(width, height).priority(Priority.HIGH).fitCenter()).into(imageView);
        AppMethodBeat.o(2284);
    }

    /**
     * Decodes to a size-by-size square cropped from the centre and shows the drawable while
     * loading. No priority is set, so it keeps Glide's default.
     */
    @Override
    public void loadBitmapWithPlaceholder(Context context, int size, Drawable drawable, ImageView imageView, Uri uri) {
        if (PatchDispatcher.dispatch(new Object[]{context, new Integer(size), drawable, imageView, uri}, this, false, 14571, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(2275);
        Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(size, size).placeholder(drawable).centerCrop()).into(imageView);
        AppMethodBeat.o(2275);
    }

    /**
     * Uses the same options as loadGif, but decodes a static bitmap.
     */
    @Override
    public void loadBitmap(Context context, int width, int height, ImageView imageView, Uri uri) {
        if (PatchDispatcher.dispatch(new Object[]{context, new Integer(width), new Integer(height), imageView, uri}, this, false, 14571, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(2280);
        Glide.with(context).asBitmap().load(uri).apply(new RequestOptions().override(width, height).priority(Priority.HIGH).fitCenter()).into(imageView);
        AppMethodBeat.o(2280);
    }
}

/*
 * Loads URLs into image views with Glide, either as a bordered circle or as a center-cropped image
 * with rounded corners. It skips the load for a null URL or for a context whose activity is
 * finishing or destroyed.
 */
package com.velvatra.sona.component.internel.game.helper;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.util.ActivityUtils;

public class ImageLoader {

    public static void loadCircleImage(String uri, @NonNull ImageView imageView, float borderWidth, int borderColor, int placeholderRes) {
        AppMethodBeat.i(69671);
        // A null uri returns before Glide is touched, so the view keeps what it showed before and
        // no placeholder is set.
        if (uri == null) {
            AppMethodBeat.o(69671);
            return;
        }
        // Glide refuses to start a load for a destroyed activity, so this check must run before
        // GlideApp.with.
        if (ActivityUtils.isActivityDestroyedOrFinishing(imageView.getContext())) {
            AppMethodBeat.o(69671);
            return;
        }
        GlideApp.with(imageView.getContext()).load(uri).placeholder(placeholderRes).centerCrop().transform(new CircleBorderTransform(borderWidth, borderColor)).into(imageView);
        AppMethodBeat.o(69671);
    }

    public static void loadRoundedImage(ImageView imageView, String url, int radiusDp, int placeHolderRes) {
        AppMethodBeat.i(69674);
        if (url == null) {
            AppMethodBeat.o(69674);
            return;
        }
        if (ActivityUtils.isActivityDestroyedOrFinishing(imageView.getContext())) {
            AppMethodBeat.o(69674);
            return;
        }
        GlideApp.with(imageView.getContext())
                .load(url)
                .placeholder(placeHolderRes)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radiusDp)))
                .into(imageView);
        AppMethodBeat.o(69674);
    }

}

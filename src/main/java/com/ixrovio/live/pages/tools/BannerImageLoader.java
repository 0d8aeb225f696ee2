/*
 * Creates and fills the image views for a banner widget through the ImageLoaderInterface
 * callbacks. The widget asks createImageView for a view, which is a full-size center-cropped
 * ImageView, and then hands each page's path to displayImage. That call narrows the view to
 * ImageView and has Glide load the path, showing a banner placeholder until the load finishes.
 */
package com.ixrovio.live.pages.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.imageloader.glide.GlideApp;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.live.R;
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;

/**
 * 图片轮播图 加载
 */
public class BannerImageLoader implements ImageLoaderInterface {

    @Override
    public View createImageView(Context context) {
        AppMethodBeat.i(2383);
        ImageView imageView = createCenterCropImageView(context);
        AppMethodBeat.o(2383);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        AppMethodBeat.i(2384);
        // The cast only succeeds on views made by createImageView or on other ImageView instances;
        // any other View type throws ClassCastException.
        displayImage(context, path, (ImageView) imageView);
        AppMethodBeat.o(2384);
    }

    public void displayImage(Context context, Object path, ImageView imageView) {
        AppMethodBeat.i(2381);
        // The path is cast to String, so only String paths work; other types throw. The request is
        // bound to the ImageView's own context rather than the context argument.
        GlideApp.with(imageView.getContext())
                .load((String) path)
                .placeholder(R.drawable.live_bg_banner)
                .into(imageView);
        AppMethodBeat.o(2381);
    }

    public ImageView createCenterCropImageView(Context context) {
        AppMethodBeat.i(2382);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole match-parent frame and trims any overflow, so an image of
        // any aspect ratio leaves no empty bands.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppMethodBeat.o(2382);
        return imageView;
    }
}

/*
 * Supplies the banner's page views and fills them through Glide. createImageView makes a
 * center-cropped ImageView that fills its parent, and displayImage loads each item into that view.
 */
package com.elralix.zedui.widget.newbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface;

/**
 * Loads each banner page into a full-size, center-cropped ImageView: a String is an image URL,
 * an Integer a drawable resource.
 */
public class BannerImageLoader implements ImageLoaderInterface {

    @Override
    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The Integer cast selects Glide's resource-id load. Any other value, such as a String
        // URL, goes to the Object overload, which picks a loader from the value's runtime type.
        if (path instanceof Integer) {
            Glide.with(imageView.getContext()).load((Integer) path).into((ImageView) imageView);
        } else {
            Glide.with(imageView.getContext()).load(path).into((ImageView) imageView);
        }
    }
}

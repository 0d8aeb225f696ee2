package com.mivomex.common.view.nineimage;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills the cells of a LQRNineGridImageView.
 */
public abstract class LQRNineGridImageViewAdapter {

    /**
     * Shows item in imageView; count is the number of images, position the cell's index.
     */
    protected abstract void onDisplayImage(Context context, ImageView imageView, Object item, int count, int position);

    /**
     * Makes the image view for the cell at position.
     */
    protected ImageView generateImageView(Context context, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    void display(Context context, ImageView imageView, Object item, int count, int position) {
        onDisplayImage(context, imageView, item, count, position);
    }

    ImageView create(Context context, int position) {
        return generateImageView(context, position);
    }
}

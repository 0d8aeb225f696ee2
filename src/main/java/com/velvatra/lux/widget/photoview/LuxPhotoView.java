package com.velvatra.lux.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The Lux kit's zoomable photo view: fits its photo, zooms on pinch and double tap, reports taps.
 */
public class LuxPhotoView extends PhotoView {

    public LuxPhotoView(Context context) {
        super(context);
    }

    public LuxPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

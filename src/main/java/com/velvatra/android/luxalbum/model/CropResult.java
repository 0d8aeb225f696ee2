package com.velvatra.android.luxalbum.model;

import android.graphics.Bitmap;

/**
 * The cropped bitmap and how much the image was scaled down to produce it (1 = not scaled).
 */
public class CropResult {
    public Bitmap result;
    public float cropScale = 1f;

    public CropResult(Bitmap result, float cropScale) {
        this.result = result;
        this.cropScale = cropScale;
    }
}

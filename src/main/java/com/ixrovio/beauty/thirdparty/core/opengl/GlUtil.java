package com.ixrovio.beauty.thirdparty.core.opengl;

import android.opengl.Matrix;
import android.widget.ImageView;

/**
 * Matrix helpers for ImageUtil.Transition: each one post-multiplies the given 4x4 matrix in place.
 */
public class GlUtil {

    /**
     * Scales the full-screen quad so an image of imageWidth x imageHeight keeps its aspect ratio in
     * a view of viewWidth x viewHeight: CENTER_CROP fills the view and crops, FIT_XY stretches, any
     * other type fits the whole image inside the view.
     */
    public static void scaleMatrix(float[] matrix, ImageView.ScaleType scaleType, int imageWidth, int imageHeight,
                                   int viewWidth, int viewHeight) {
        if (scaleType == ImageView.ScaleType.FIT_XY || imageWidth <= 0 || imageHeight <= 0
                || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float imageRatio = (float) imageWidth / imageHeight;
        float viewRatio = (float) viewWidth / viewHeight;
        boolean wider = imageRatio > viewRatio;
        float scaleX = 1f;
        float scaleY = 1f;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if (wider) {
                scaleX = imageRatio / viewRatio;
            } else {
                scaleY = viewRatio / imageRatio;
            }
        } else {
            if (wider) {
                scaleY = viewRatio / imageRatio;
            } else {
                scaleX = imageRatio / viewRatio;
            }
        }
        Matrix.scaleM(matrix, 0, scaleX, scaleY, 1f);
    }

    public static void flipMatrix(float[] matrix, boolean horizontal, boolean vertical) {
        Matrix.scaleM(matrix, 0, horizontal ? -1f : 1f, vertical ? -1f : 1f, 1f);
    }

    /**
     * Rotates about the z axis by angle degrees, counter-clockwise.
     */
    public static void rotateMatrix(float[] matrix, float angle) {
        Matrix.rotateM(matrix, 0, angle, 0f, 0f, 1f);
    }
}

package com.velvatra.android.record;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * The view that shows the camera preview. It keeps the surface size and tells the camera when the
 * surface changes.
 */
public abstract class PreviewImpl {

    public interface Callback {
        void onSurfaceChanged();
    }

    private Callback callback;

    private int width;

    private int height;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract Class getPreviewClass();

    public abstract Surface getSurface2();

    public abstract SurfaceHolder getSurfaceHolder();

    public abstract View getView();

    public abstract boolean isReady();

    /**
     * Tells the camera that the surface was created, resized or destroyed.
     */
    public void resetSurface() {
        if (callback != null) {
            callback.onSurfaceChanged();
        }
    }

    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

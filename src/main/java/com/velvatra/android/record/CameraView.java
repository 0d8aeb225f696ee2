/*
 * Wraps a CameraViewImpl built on a SurfaceViewPreview of this view and passes start, stop, open
 * state, facing and flash calls straight to it. The owner calls start when its page shows and stop
 * when it hides; getCameraImpl gives out the camera itself for recording.
 */
package com.velvatra.android.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view that shows the camera preview; start and stop follow the page's life, and
 * getCameraImpl hands the camera to YppMediaRecorder.
 */
public class CameraView extends FrameLayout {

    private final CameraViewImpl cameraImpl;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The preview gets this view as its parent, and the CameraViewImpl registers its surface
        // callback on it while it is being built.
        cameraImpl = new CameraViewImpl(new SurfaceViewPreview(context, this));
    }

    public CameraViewImpl getCameraImpl() {
        return cameraImpl;
    }

    public void start() {
        cameraImpl.start();
    }

    public void stop() {
        cameraImpl.stop();
    }

    public boolean isCameraOpened() {
        return cameraImpl.isCameraOpened();
    }

    public int getFacing() {
        return cameraImpl.getFacing();
    }

    public void setFacing(int facing) {
        cameraImpl.setFacing(facing);
    }

    public int getFlash() {
        return cameraImpl.getFlash();
    }

    public void setFlash(int flash) {
        cameraImpl.setFlash(flash);
    }
}

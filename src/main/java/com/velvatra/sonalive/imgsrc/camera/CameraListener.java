package com.velvatra.sonalive.imgsrc.camera;

/**
 * Result of opening or changing the camera.
 */
public interface CameraListener {
    void onSuccess();

    void onFailed();
}

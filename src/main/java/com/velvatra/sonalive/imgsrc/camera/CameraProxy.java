/*
 * Drives one camera from open to preview to teardown. openCamera opens the device, records its
 * facing and orientation, and picks the supported preview size closest in area to the requested
 * one. startPreview creates the OES texture and SurfaceTexture on first use, attaches the camera
 * and sets cameraReady; updateTexture only latches frames while that flag is set. For a switch,
 * changeCamera reopens the device, onCameraSwitched drops the old texture, and the next
 * startPreview builds a new one.
 */
package com.velvatra.sonalive.imgsrc.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velvatra.util.log.LogUtil;

import java.util.List;

/**
 * Wraps one android.hardware.Camera whose preview goes into an external OES texture. The camera is
 * opened from any thread; the texture is made, bound and updated on the GL thread (startPreview,
 * updateTexture, onCameraSwitched, close).
 */
public class CameraProxy {

    private final Context context;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean frontCamera = true;
    private int orientation;
    /**
     * Target for closestSize, and the reported size when the camera lists no supported sizes.
     */
    private int requestedWidth = 1280;
    private int requestedHeight = 720;
    private int previewWidth;
    private int previewHeight;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    /**
     * Volatile because it is cleared where the camera is opened or released and read on the GL
     * thread in updateTexture.
     */
    private volatile boolean cameraReady;

    public CameraProxy(Context context) {
        this.context = context;
    }

    /**
     * The preview size asked for on the next open; the camera's closest supported size is used.
     */
    public void setPreviewSize(int width, int height) {
        requestedWidth = width;
        requestedHeight = height;
    }

    public void openCamera(int id, CameraListener listener) {
        // open has already released any partly opened camera when it returns false.
        if (open(id)) {
            listener.onSuccess();
        } else {
            listener.onFailed();
        }
    }

    /**
     * Releases the current camera and opens the given one; the preview is started again by the
     * caller after onCameraSwitched.
     */
    public void changeCamera(int id, CameraListener listener) {
        // The old device is freed before the new one opens; the texture survives until
        // onCameraSwitched.
        releaseCamera();
        openCamera(id, listener);
    }

    /**
     * Drops the texture of the previous camera so that startPreview binds the new camera to a
     * fresh one.
     */
    public void onCameraSwitched() {
        releaseTexture();
    }

    public void startPreview(SurfaceTexture.OnFrameAvailableListener listener) {
        if (camera == null) {
            return;
        }
        try {
            // The texture is reused across restarts until releaseTexture nulls it.
            if (surfaceTexture == null) {
                textureId = createOesTexture();
                surfaceTexture = new SurfaceTexture(textureId);
            }
            surfaceTexture.setOnFrameAvailableListener(listener);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            // Set only after startPreview returns; any exception below leaves it false so
            // updateTexture skips.
            cameraReady = true;
        } catch (Exception e) {
            LogUtil.log("CameraProxy start preview failed: " + e.getMessage());
            cameraReady = false;
        }
    }

    /**
     * Latches the newest camera frame into the texture.
     */
    public void updateTexture() {
        // Without the flag check, updateTexImage would run on a texture with no active producer.
        if (surfaceTexture != null && cameraReady) {
            surfaceTexture.updateTexImage();
        }
    }

    public void close() {
        // The camera stops feeding the texture before the texture is destroyed.
        releaseCamera();
        releaseTexture();
    }

    public int getTextureId() {
        return textureId;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isCameraReady() {
        return cameraReady;
    }

    private boolean open(int id) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            camera = Camera.open(id);
            cameraId = id;
            frontCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            orientation = info.orientation;
            Camera.Parameters parameters = camera.getParameters();
            // closestSize compares only area, so aspect ratio is not considered.
            Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
                previewWidth = size.width;
                previewHeight = size.height;
            } else {
                // With no size list, the preview size is not set and the requested values are
                // reported.
                previewWidth = requestedWidth;
                previewHeight = requestedHeight;
            }
            return true;
        } catch (Exception e) {
            LogUtil.log("CameraProxy open camera " + id + " failed: " + e.getMessage());
            // Leaves camera null so later calls see no device.
            releaseCamera();
            return false;
        }
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Longs keep the products from overflowing. Worked case for a 1280x720 request
            // (921600): 1920x1080 differs by 1152000 and 960x720 by 230400, so 960x720 wins. With
            // the strict comparison, the first of two equal candidates is kept.
            long diff = Math.abs((long) size.width * size.height - (long) requestedWidth * requestedHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void releaseCamera() {
        // Cleared first so the GL thread stops latching before the device goes away.
        cameraReady = false;
        if (camera != null) {
            // A failing stopPreview is ignored so that release still runs.
            try {
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    private void releaseTexture() {
        if (surfaceTexture != null) {
            // The listener is detached so that no frame callback arrives for a released texture.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // 0 marks "no texture", since glGenTextures never returns 0 as a name.
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
    }

    /**
     * Needs a current GL context, so it runs only from startPreview on the GL thread. It uses
     * linear filtering with clamped edges.
     */
    private static int createOesTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }
}

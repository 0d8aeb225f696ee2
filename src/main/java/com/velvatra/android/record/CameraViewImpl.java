/*
 * Holds one android.hardware.Camera at a time. start opens the first camera whose facing matches,
 * then sets display orientation and flash, and starts the preview if the surface is ready;
 * otherwise the surface callback starts it later. stop stops the preview and releases the camera,
 * and setFacing does stop then start. Facing and flash are kept while closed and applied on the
 * next open. unlockCamera and getPreviewHolder give a recorder the camera and the surface.
 */
package com.velvatra.android.record;

import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

/**
 * The camera behind CameraView (android.hardware.Camera): opens the camera of the chosen facing,
 * shows its preview on the PreviewImpl and hands it to YppMediaRecorder.
 */
public class CameraViewImpl {

    /**
     * applyFlash maps these to Camera.Parameters flash modes; any other value is treated as off.
     */
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;

    private final PreviewImpl preview;
    private Camera camera;
    /**
     * Stays -1 until the first successful open, and keeps the last id after stop.
     */
    private int cameraId = -1;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int flash = FLASH_OFF;
    /**
     * Never changed in this class, so getOrientation works with the display at 0 degrees.
     */
    private int displayOrientation = 0;

    public CameraViewImpl(PreviewImpl preview) {
        this.preview = preview;
        preview.setCallback(new PreviewImpl.Callback() {
            @Override
            public void onSurfaceChanged() {
                // Surface changes before start or after stop are ignored because no camera is
                // open.
                if (camera != null) {
                    startPreview();
                }
            }
        });
    }

    public boolean start() {
        // Returns false without opening anything when no camera has the wanted facing.
        int id = findCamera(facing);
        if (id < 0) {
            return false;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e("CameraViewImpl", "open camera failed", e);
            camera = null;
            return false;
        }
        // Stored before setDisplayOrientation because getOrientation reads cameraId.
        cameraId = id;
        camera.setDisplayOrientation(getOrientation());
        applyFlash();
        // When the surface is not ready yet, the preview is started from onSurfaceChanged instead.
        if (preview.isReady()) {
            startPreview();
        }
        return true;
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so isCameraOpened, applyFlash and the surface callback treat the camera as
            // closed.
            camera = null;
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Lets MediaRecorder take the camera; false when no camera is open or it can't be unlocked.
     */
    public boolean unlockCamera() {
        if (camera == null) {
            return false;
        }
        try {
            // After unlock, MediaRecorder can use the camera.
            camera.unlock();
            return true;
        } catch (RuntimeException e) {
            Log.e("CameraViewImpl", "unlock camera failed", e);
            return false;
        }
    }

    /**
     * The rotation of the camera's picture against the screen, in degrees; the front camera is
     * mirrored.
     */
    public int getOrientation() {
        if (cameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera with sensor orientation 270: (360 - 270 % 360) % 360 = 90. A back
            // camera with orientation 90 also gives (90 - 0 + 360) % 360 = 90.
            return (360 - (info.orientation + displayOrientation) % 360) % 360;
        }
        return (info.orientation - displayOrientation + 360) % 360;
    }

    /**
     * The preview surface that MediaRecorder keeps showing while it records.
     */
    public Surface getPreviewHolder() {
        return preview.getSurface2();
    }

    public int getFacing() {
        return facing;
    }

    /**
     * Switches to the other camera at once when one is open.
     */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        // When closed, only the field changes and the new facing is used at the next start.
        if (camera != null) {
            stop();
            start();
        }
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        applyFlash();
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // getSupportedFlashModes returns null on cameras without a flash, so nothing is set there.
        List<String> modes = parameters.getSupportedFlashModes();
        String mode;
        switch (flash) {
            case FLASH_ON:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case FLASH_TORCH:
                mode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            case FLASH_AUTO:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            default:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
        }
        // An unsupported mode leaves the camera's flash as it was, while the flash field still
        // holds the requested value.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getSurfaceHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("CameraViewImpl", "start preview failed", e);
        }
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera with a matching facing wins.
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}

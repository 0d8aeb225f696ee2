/*
 * Supplies camera preview frames to an effects pipeline by wrapping a CameraProxy and running
 * preview work on a GLSurfaceView's render thread. openCamera stores the frame listener and camera
 * id, and when the proxy reports success it queues startPreview on that thread. switchCamera
 * raises the switching flag and queues a camera change; on success it queues a second task that
 * finishes the switch and restarts preview with the stored listener. While switching is true,
 * update() skips texture updates and isReady() reports false. Most instance methods first ask
 * PatchDispatcher and, when it reports the call supported, return its result without running their
 * own body.
 */
package com.velvatra.sonalive.imgsrc.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.effectsar.labcv.effectsdk.EffectsSDKEffectConstants;
import com.ixrovio.beauty.thirdparty.core.util.LogUtils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.sonalive.imgsrc.ImageSourceProvider;
import com.velvatra.util.log.LogUtil;

public class CameraSourceImpl implements ImageSourceProvider {
    /**
     * Prefix put in front of every log line this class writes.
     */
    public final String logTag = "CameraCapture: ";

    /**
     * Created once in the constructor and never reassigned; every camera operation and frame query
     * goes through it.
     */
    public CameraProxy cameraProxy;
    /**
     * Overwritten by openCamera and by an accepted switchCamera before the change is queued, so it
     * holds the requested id even when the change later fails.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;//默认前置
    /**
     * May be null; startPreview and switchCamera then queue nothing.
     */
    public GLSurfaceView surfaceView;
    /**
     * Stored by openCamera and reused when preview restarts after a successful switch.
     */
    public SurfaceTexture.OnFrameAvailableListener frameListener;
    /**
     * Set when a switch is accepted and cleared inside the queued start-preview task or when the
     * camera change fails; while
     * true, update() skips texture updates and isReady() reports false.
     */
    public boolean switching;

    /**
     * Only builds the proxy; no camera is opened until open or openCamera is called.
     */
    public CameraSourceImpl(Context context, GLSurfaceView surfaceView) {
        // Each AppMethodBeat.i is matched by an AppMethodBeat.o with the same number on every
        // return path of the method.
        AppMethodBeat.i(80949);
        LogUtil.log(logTag + "create camera, surface view: " + surfaceView);
        cameraProxy = new CameraProxy(context);
        this.surfaceView = surfaceView;
        AppMethodBeat.o(80949);
    }

    @Override
    public void update() {
        // When the dispatcher reports the call supported, the body is skipped entirely.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10620, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(80960);
        // no update while the camera is being switched
        if (switching) {
            AppMethodBeat.o(80960);
            return;
        }
        // Pulls the latest camera frame into the texture; called per frame by the consumer of this
        // source.
        cameraProxy.updateTexture();
        AppMethodBeat.o(80960);
    }

    public void setPreviewSize(int width, int height) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(width), new Integer(height)}, this, false, 10620, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(80964);
        // The arguments reach the proxy in swapped order, height first, so setPreviewSize(1280,
        // 720) passes 720 then 1280.
        cameraProxy.setPreviewSize(height, width);
        AppMethodBeat.o(80964);
    }

    @Override
    public void open(Object obj, SurfaceTexture.OnFrameAvailableListener listener) {
        AppMethodBeat.i(80993);
        // The object must be an Integer camera id; any other type throws ClassCastException, and
        // null fails when openCamera unboxes it.
        openCamera((Integer) obj, listener);
        AppMethodBeat.o(80993);
    }

    @Override
    public EffectsSDKEffectConstants.TextureFormat getTextureFormat() {
        // Fixed format regardless of which camera is open.
        return EffectsSDKEffectConstants.TextureFormat.Texture_Oes;
    }

    public int getCurrentCameraId() {
        // Returns the last requested id, not a value read back from the proxy.
        return cameraId;
    }

    @Override
    public int getTextureId() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 10620, 7);
        if (patchRedirect.isSupported) {
            return ((Integer) patchRedirect.result).intValue();
        }
        AppMethodBeat.i(80971);
        // Texture id comes straight from the proxy; the same pattern serves width, height and
        // orientation below.
        int g = cameraProxy.getTextureId();
        AppMethodBeat.o(80971);
        return g;
    }

    @Override
    public int getWidth() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 10620, 8);
        if (patchRedirect.isSupported) {
            return ((Integer) patchRedirect.result).intValue();
        }
        AppMethodBeat.i(80975);
        int h = cameraProxy.getPreviewWidth();
        AppMethodBeat.o(80975);
        return h;
    }

    @Override
    public int getHeight() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 10620, 9);
        if (patchRedirect.isSupported) {
            return ((Integer) patchRedirect.result).intValue();
        }
        AppMethodBeat.i(80977);
        int f = cameraProxy.getPreviewHeight();
        AppMethodBeat.o(80977);
        return f;
    }

    @Override
    public int getOrientation() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 10620, 10);
        if (patchRedirect.isSupported) {
            return ((Integer) patchRedirect.result).intValue();
        }
        AppMethodBeat.i(80981);
        int e = cameraProxy.getOrientation();
        AppMethodBeat.o(80981);
        return e;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        // Fixed scale type independent of preview size or camera.
        return ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public boolean isFrontCamera() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 10620, 11);
        if (patchRedirect.isSupported) {
            return ((Boolean) patchRedirect.result).booleanValue();
        }
        AppMethodBeat.i(80983);
        boolean j = cameraProxy.isFrontCamera();
        AppMethodBeat.o(80983);
        return j;
    }

    @Override
    public boolean isReady() {
        PatchResult patchRedirect = PatchDispatcher.dispatch(new Object[0], this, false, 10620, 13);
        if (patchRedirect.isSupported) {
            return ((Boolean) patchRedirect.result).booleanValue();
        }
        AppMethodBeat.i(80987);
        // A null proxy, a camera the proxy reports as not ready, or a switch in progress each make
        // this false.
        boolean z = cameraProxy != null && cameraProxy.isCameraReady() && !switching;
        AppMethodBeat.o(80987);
        return z;
    }

    @Override
    public void close() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 10620, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(80962);
        LogUtil.log(logTag + "close");
        // Only the proxy is closed; switching, cameraId and frameListener keep their values.
        cameraProxy.close();
        AppMethodBeat.o(80962);
    }

    public final void startPreview(final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        if (PatchDispatcher.dispatch(new Object[]{onFrameAvailableListener}, this, false, 10620, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(80954);
        // With no surface view nothing is queued, so preview never starts and switching is not
        // cleared here.
        if (surfaceView == null) {
            AppMethodBeat.o(80954);
        } else {
            // The work runs later on the GL thread, not on the caller's thread.
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (PatchDispatcher.dispatch(new Object[0], this, false, 10616, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(80917);
                    LogUtil.log(CameraSourceImpl.this.logTag + "start preview");
                    // Clearing switching before starting preview lets update() resume texture
                    // updates as soon as the new preview runs.
                    CameraSourceImpl.setSwitching(CameraSourceImpl.this, false);
                    CameraSourceImpl.getCameraProxy(CameraSourceImpl.this).startPreview(onFrameAvailableListener);
                    AppMethodBeat.o(80917);
                }
            });
            AppMethodBeat.o(80954);
        }
    }

    public void switchCamera(int facing, final Runnable onSwitchComplete) {
        if (PatchDispatcher.dispatch(new Object[]{new Integer(facing), onSwitchComplete}, this, false, 10620, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(80956);
        LogUtils.logInfo(logTag + "switchCamera, camera id: " + facing);
        if (surfaceView == null) {
            AppMethodBeat.o(80956);
            return;
        }
        // A switch is ignored when the device reports exactly one camera or a switch is already
        // running; onSwitchComplete then never runs. A count of zero still passes this check.
        if (Camera.getNumberOfCameras() != 1 && !switching) {
            cameraId = facing;
            // Set on the caller's thread before anything is queued, so a second call arriving
            // before the switch ends is rejected.
            switching = true;
            if (surfaceView == null) {
                AppMethodBeat.o(80956);
                return;
            }
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (PatchDispatcher.dispatch(new Object[0], this, false, 10619, 0).isSupported) {
                        return;
                    }
                    AppMethodBeat.i(80943);
                    // cameraId is read when the task runs, which is the value set just before
                    // queuing.
                    CameraSourceImpl.getCameraProxy(CameraSourceImpl.this).changeCamera(CameraSourceImpl.getCameraId(CameraSourceImpl.this), new CameraListener() {
                        @Override
                        public void onSuccess() {
                            if (PatchDispatcher.dispatch(new Object[0], this, false, 10618, 0).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(80930);
                            // If the view has become null, the method returns here and switching
                            // stays true.
                            if (CameraSourceImpl.getSurfaceView(CameraSourceImpl.this) == null) {
                                AppMethodBeat.o(80930);
                                return;
                            }
                            // The finishing steps are queued onto the GL thread rather than run
                            // inside the callback.
                            CameraSourceImpl.getSurfaceView(CameraSourceImpl.this).queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchDispatcher.dispatch(new Object[0], this, false, 10617, 0).isSupported) {
                                        return;
                                    }
                                    AppMethodBeat.i(80924);
                                    LogUtils.logInfo(CameraSourceImpl.this.logTag + "change camera success");
                                    // The proxy is told about the switch before preview is
                                    // restarted.
                                    CameraSourceImpl.getCameraProxy(CameraSourceImpl.this).onCameraSwitched();
                                    // startPreview only queues its task, so switching is still
                                    // true while the rest of this task, including
                                    // onSwitchComplete, runs.
                                    CameraSourceImpl.resumePreview(CameraSourceImpl.this, CameraSourceImpl.getFrameListener(CameraSourceImpl.this));
                                    if (CameraSourceImpl.getSurfaceView(CameraSourceImpl.this) != null) {
                                        // Asks for a frame to be drawn now that preview is
                                        // restarting.
                                        CameraSourceImpl.getSurfaceView(CameraSourceImpl.this).requestRender();
                                    }
                                    if (onSwitchComplete != null) {
                                        onSwitchComplete.run();
                                    }
                                    AppMethodBeat.o(80924);
                                }
                            });
                            AppMethodBeat.o(80930);
                        }

                        @Override
                        public void onFailed() {
                            if (PatchDispatcher.dispatch(new Object[0], this, false, 10618, 1).isSupported) {
                                return;
                            }
                            AppMethodBeat.i(80934);
                            LogUtils.logInfo(CameraSourceImpl.this.logTag + "change camera failed");
                            // Only the flag is reset; cameraId keeps the id that failed to open.
                            CameraSourceImpl.setSwitching(CameraSourceImpl.this, false);
                            AppMethodBeat.o(80934);
                        }
                    });
                    AppMethodBeat.o(80943);
                }
            });
            AppMethodBeat.o(80956);
            return;
        }
        AppMethodBeat.o(80956);
    }

    public void openCamera(Integer facing, SurfaceTexture.OnFrameAvailableListener listener) {
        if (PatchDispatcher.dispatch(new Object[]{facing, listener}, this, false, 10620, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(80952);
        LogUtil.log(logTag + "open camera id: " + facing + ", listener: " + listener);
        // Stored before opening so both the open-success path and later switches restart preview
        // with the same listener.
        frameListener = listener;
        // A null facing throws NullPointerException on unboxing before the proxy is called.
        cameraId = facing;
        cameraProxy.openCamera(cameraId, new CameraListener() {
            @Override
            public void onSuccess() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10615, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(80909);
                LogUtil.log(CameraSourceImpl.this.logTag + "on open camera success");
                CameraSourceImpl cameraCapture = CameraSourceImpl.this;
                // Preview starts only after the proxy reports the camera open, by queuing
                // startPreview on the GL thread.
                CameraSourceImpl.resumePreview(cameraCapture, CameraSourceImpl.getFrameListener(cameraCapture));
                AppMethodBeat.o(80909);
            }

            @Override
            public void onFailed() {
                if (PatchDispatcher.dispatch(new Object[0], this, false, 10615, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(80913);
                // Failure is only logged; there is no retry and preview is not started.
                LogUtil.log(CameraSourceImpl.this.logTag + "on open camera failed");
                AppMethodBeat.o(80913);
            }
        });
        AppMethodBeat.o(80952);
    }

    /**
     * These static helpers give the anonymous inner classes access to the instance's fields and
     * methods.
     */
    public static void resumePreview(CameraSourceImpl impl, SurfaceTexture.OnFrameAvailableListener listener) {
        AppMethodBeat.i(80998);
        impl.startPreview(listener);
        AppMethodBeat.o(80998);
    }

    /**
     * Returns the value it was given, not the previous flag.
     */
    public static boolean setSwitching(CameraSourceImpl impl, boolean switching) {
        impl.switching = switching;
        return switching;
    }

    public static SurfaceTexture.OnFrameAvailableListener getFrameListener(CameraSourceImpl impl) {
        return impl.frameListener;
    }

    public static CameraProxy getCameraProxy(CameraSourceImpl impl) {
        return impl.cameraProxy;
    }

    public static int getCameraId(CameraSourceImpl impl) {
        return impl.cameraId;
    }

    public static GLSurfaceView getSurfaceView(CameraSourceImpl impl) {
        return impl.surfaceView;
    }
}

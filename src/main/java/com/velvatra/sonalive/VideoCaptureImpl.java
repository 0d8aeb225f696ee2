/*
 * Acts as a capture device that reads no camera but takes GL textures pushed in by the app,
 * reorients them and passes them to the engine's client. allocateAndStart stores the client,
 * processTexture builds a TextureProcessor on the first frame from the current rotation and facing
 * and runs every frame through it, and stopAndDeAllocate releases both. The preview, camera and
 * view control overrides do nothing and report 0.
 */
package com.velvatra.sonalive;

import android.os.SystemClock;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.glutils.ProcessType;
import com.ixrovio.beauty.glutils.TextureCoordinateBuilder;
import com.ixrovio.beauty.glutils.TextureProcessor;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import java.util.ArrayList;
import java.util.List;

public class VideoCaptureImpl extends ZegoVideoCaptureDevice {

    /**
     * Set by allocateAndStart and cleared by stopAndDeAllocate; while it is null, processTexture
     * does nothing, so frames pushed before start or after stop are dropped.
     */
    private Client client;
    /**
     * Its coordinates are fixed when it is built, so it has to be discarded to pick up a new
     * facing; null means the next frame rebuilds it.
     */
    private TextureProcessor textureProcessor;
    //是否前置摄像头   0为后置，1为前置
    private int frontCam;
    //旋转角度
    private int rotation;

    public VideoCaptureImpl(int frontCam) {
        AppMethodBeat.i(20367);
        this.frontCam = frontCam;
        AppMethodBeat.o(20367);
    }

    @Override
    protected void allocateAndStart(Client client) {
        this.client = client;
    }

    @Override
    protected int startPreview() {
        return 0;
    }

    @Override
    protected int stopPreview() {
        return 0;
    }

    @Override
    protected void stopAndDeAllocate() {
        AppMethodBeat.i(20366);
        // Both resources are nulled after release, so a second stop is a no-op and a later start
        // gets a fresh processor on its first frame.
        if (client != null) {
            client.destroy();
            client = null;
        }
        if (textureProcessor != null) {
            textureProcessor.release();
            textureProcessor = null;
        }
        AppMethodBeat.o(20366);
    }

    @Override
    protected int supportBufferType() {
        // 纹理类型输入
        return 8;
    }

    @Override
    protected int setFrameRate(int fps) {
        return 0;
    }

    @Override
    protected int setResolution(int width, int height) {
        return 0;
    }

    @Override
    protected int setCaptureRotation(int captureRotation) {
        return 0;
    }

    @Override
    protected int setFrontCam(int isFrontCam) {
        return 0;
    }

    @Override
    protected int setPowerlineFreq(int powerlineFreq) {
        return 0;
    }

    @Override
    protected int setView(View view) {
        return 0;
    }

    @Override
    protected int setViewMode(int viewMode) {
        return 0;
    }

    @Override
    protected int setViewRotation(int viewRotation) {
        return 0;
    }

    @Override
    protected int enableTorch(boolean enable) {
        return 0;
    }

    @Override
    protected int startCapture() {
        return 0;
    }

    @Override
    protected int stopCapture() {
        return 0;
    }

    @Override
    protected int takeSnapshot() {
        return 0;
    }

    /**
     * Only stores the angle; a processor already built keeps its old rotation until setFrontCamera
     * or stopAndDeAllocate discards it.
     */
    public void setRotation(int rotation) {
        AppMethodBeat.i(20367);
        this.rotation = rotation;
        AppMethodBeat.o(20367);
    }

    public void setFrontCamera(int frontCam) {
        AppMethodBeat.i(20367);
        this.frontCam = frontCam;
        if (textureProcessor != null) {
            textureProcessor.release();
            textureProcessor = null;
        }
        AppMethodBeat.o(20367);
    }

    public void processTexture(int inTextureId, int textureWidth, int textureHeight) {
        AppMethodBeat.i(20368);
        if (client != null) {
            if (textureProcessor == null) {
                textureProcessor = new TextureProcessor();
                TextureCoordinateBuilder textureCoordinateBuilder = new TextureCoordinateBuilder();
                List<ProcessType> processTypes = new ArrayList<>();
                // Rotation goes first, then a horizontal flip when frontCam is 1; e.g. rotation 90
                // on the front camera gives ROTATE_90 then FLIPPED_HORIZONTAL, and rotation 0 on
                // the back camera gives ROTATE_0 alone.
                processTypes.add(toRotationType(rotation));
                if (frontCam == 1) {
                    processTypes.add(ProcessType.FLIPPED_HORIZONTAL);
                }
                textureCoordinateBuilder.setProcessTypes(processTypes);
                textureProcessor.init(textureCoordinateBuilder.build(), false);
                //  TODO : 这里为什么传递的参数宽高是反的 ? 待验证
                textureProcessor.setSize(textureWidth, textureHeight);
            }
            int outputTextureId = textureProcessor.process(inTextureId);
            // The client gets the processed texture, not the input one, timestamped in
            // milliseconds since boot.
            client.onTextureCaptured(outputTextureId, textureHeight, textureWidth, SystemClock.elapsedRealtime());
        }
        AppMethodBeat.o(20368);
    }

    private ProcessType toRotationType(int rotation) {
        // Any angle other than 90, 180 or 270, such as 360 or -90, falls through to ROTATE_0.
        switch (rotation) {
            case 180:
                return ProcessType.ROTATE_180;
            case 90:
                return ProcessType.ROTATE_90;
            case 270:
                return ProcessType.ROTATE_270;
            case 0:
            default:
                return ProcessType.ROTATE_0;
        }
    }

}

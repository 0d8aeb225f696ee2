/*
 * Hands the video engine a texture-input capture device and relays facing, rotation and frames to
 * it. The engine calls create to build a VideoCaptureImpl seeded with the stored facing and
 * rotation, and calls destroy to forget it. In between, the setters and pushTexture forward to
 * that device; with no device present the setters only store their values and frames are dropped.
 */
package com.velvatra.sonalive;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class VideoCaptureFactory extends ZegoVideoCaptureFactory {

    /**
     * Null before create and after destroy, which is why each forwarding method checks it first.
     */
    private VideoCaptureImpl captureDevice;
    //是否前置摄像头   0为后置，1为前置
    private int frontCam;
    //旋转角度
    private int rotation;
    
    public VideoCaptureFactory(int isFrontCam) {
        AppMethodBeat.i(20364);
        this.frontCam = isFrontCam;
        AppMethodBeat.o(20364);
    }

    @Override
    public ZegoVideoCaptureDevice create(String deviceName) {
        AppMethodBeat.i(20363);
        captureDevice = new VideoCaptureImpl(frontCam);
        captureDevice.setRotation(rotation);
        AppMethodBeat.o(20363);
        return captureDevice;
    }

    public void setFrontCamera(int frontCamera) {
        AppMethodBeat.i(20364);
        frontCam = frontCamera;
        if (captureDevice != null) {
            captureDevice.setFrontCamera(frontCamera);
        }
        AppMethodBeat.o(20364);
    }

    public void setRotation(int rotation) {
        AppMethodBeat.i(20364);
        this.rotation = rotation;
        if (captureDevice != null) {
            captureDevice.setRotation(rotation);
        }
        AppMethodBeat.o(20364);
    }

    public void pushTexture(int inTextureId, int textureWidth, int textureHeight) {
        AppMethodBeat.i(20365);
        if (captureDevice != null) {
          captureDevice.processTexture(inTextureId,textureWidth,textureHeight);
        }
        AppMethodBeat.o(20365);
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice device) {
        captureDevice = null;
    }
}

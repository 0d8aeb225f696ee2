// Stand-in for the Zego AVKit SDK's ZegoVideoCaptureFactory: makes the capture device that a ZegoLiveRoom uses on a channel.
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureFactory {
    protected abstract ZegoVideoCaptureDevice create(String deviceId);

    protected abstract void destroy(ZegoVideoCaptureDevice device);
}

/*
 * Lets the Zego SDK take its publish-stream video from an external device instead of a camera. The
 * factory wraps the one ZGMediaPlayerVideoCapture given at construction, returns it from create
 * and stops it from destroy. The device holds the SDK client from allocateAndStart until
 * stopAndDeAllocate destroys it; startCapture and stopCapture only flip a flag, and the
 * camera-style settings do nothing.
 */
package com.velvatra.sona.component.internel.audio.zego;

import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;
import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * External video capture of the publish stream for the media players' video instead of a camera:
 * the one device is handed to the SDK on create and keeps the SDK's client while it is started.
 */
public class ZGVideoCaptureForMediaPlayer extends ZegoVideoCaptureFactory {

    private final ZGMediaPlayerVideoCapture videoCapture;

    public ZGVideoCaptureForMediaPlayer(ZGMediaPlayerVideoCapture videoCapture) {
        this.videoCapture = videoCapture;
    }

    public ZGMediaPlayerVideoCapture getVideoCapture() {
        return videoCapture;
    }

    /**
     * Returns the same device whatever deviceId is asked for.
     */
    @Override
    protected ZegoVideoCaptureDevice create(String deviceId) {
        return videoCapture;
    }

    /**
     * Ignores the device argument and tears down the held capture, which destroys and drops the
     * SDK client.
     */
    @Override
    protected void destroy(ZegoVideoCaptureDevice device) {
        videoCapture.stopAndDeAllocate();
    }

    public static class ZGMediaPlayerVideoCapture extends ZegoVideoCaptureDevice {

        public ZegoLiveRoom liveRoom;

        /**
         * Set by allocateAndStart; null before that and after stopAndDeAllocate.
         */
        private Client client;

        /**
         * True between startCapture and stopCapture or stopAndDeAllocate.
         */
        private boolean capturing;

        @Override
        protected void allocateAndStart(Client client) {
            this.client = client;
        }

        @Override
        protected void stopAndDeAllocate() {
            capturing = false;
            // The null check makes a repeated stopAndDeAllocate, or one before allocateAndStart,
            // only clear the flag.
            if (client != null) {
                client.destroy();
                client = null;
            }
        }

        @Override
        protected int startCapture() {
            capturing = true;
            return 0;
        }

        @Override
        protected int stopCapture() {
            capturing = false;
            return 0;
        }

        @Override
        protected int supportBufferType() {
            return 0;
        }

        /**
         * Rate, size, camera, view, preview, torch, snapshot and powerline settings all return 0
         * and change nothing, since no camera sits behind this device.
         */
        @Override
        protected int setFrameRate(int framerate) {
            return 0;
        }

        @Override
        protected int setResolution(int width, int height) {
            return 0;
        }

        @Override
        protected int setFrontCam(int bFront) {
            return 0;
        }

        @Override
        protected int setView(View view) {
            return 0;
        }

        @Override
        protected int setViewMode(int nMode) {
            return 0;
        }

        @Override
        protected int setViewRotation(int nRotation) {
            return 0;
        }

        @Override
        protected int setCaptureRotation(int nRotation) {
            return 0;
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
        protected int enableTorch(boolean bEnable) {
            return 0;
        }

        @Override
        protected int takeSnapshot() {
            return 0;
        }

        @Override
        protected int setPowerlineFreq(int nFreq) {
            return 0;
        }
    }
}

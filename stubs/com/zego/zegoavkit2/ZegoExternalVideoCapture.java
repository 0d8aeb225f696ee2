// Stand-in for the Zego AVKit SDK's ZegoExternalVideoCapture: holds the capture factory of each publish channel and runs its device while that channel publishes.
package com.zego.zegoavkit2;

import java.util.HashMap;
import java.util.Map;

public class ZegoExternalVideoCapture {
    private static final Map<Integer, ZegoVideoCaptureFactory> factories = new HashMap<>();
    private static final Map<Integer, ZegoVideoCaptureDevice> devices = new HashMap<>();

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channelIndex) {
        stopCapture(channelIndex);
        if (factory == null) {
            factories.remove(channelIndex);
        } else {
            factories.put(channelIndex, factory);
        }
    }

    /** Called by the room when a channel starts publishing: the factory's device is made and started. */
    public static void startCapture(int channelIndex) {
        ZegoVideoCaptureFactory factory = factories.get(channelIndex);
        if (factory == null || devices.containsKey(channelIndex)) {
            return;
        }
        ZegoVideoCaptureDevice device = factory.create("external" + channelIndex);
        if (device == null) {
            return;
        }
        devices.put(channelIndex, device);
        device.allocateAndStart(new CountingClient());
        device.startCapture();
    }

    /** Called by the room when a channel stops publishing: the device is stopped and handed back. */
    public static void stopCapture(int channelIndex) {
        ZegoVideoCaptureDevice device = devices.remove(channelIndex);
        if (device == null) {
            return;
        }
        device.stopCapture();
        device.stopAndDeAllocate();
        ZegoVideoCaptureFactory factory = factories.get(channelIndex);
        if (factory != null) {
            factory.destroy(device);
        }
    }

    private static class CountingClient implements ZegoVideoCaptureDevice.Client {
        private long frames;

        @Override
        public void destroy() {
            frames = 0;
        }

        @Override
        public void onTextureCaptured(int textureId, int width, int height, double referenceTimeMs) {
            frames++;
        }
    }
}

// Stand-in for the Zego AVKit SDK's ZegoExternalVideoRender: keeps the external render settings; no video is decoded, so no frame is delivered.
package com.zego.zegoavkit2.videorender;

import java.util.HashSet;
import java.util.Set;

public class ZegoExternalVideoRender {
    private static IZegoVideoRenderCallback callback;
    private static VideoRenderType renderType = VideoRenderType.VIDEO_RENDER_TYPE_NONE;
    private static final Set<String> enabledStreams = new HashSet<>();

    public static void setVideoRenderCallback(IZegoVideoRenderCallback renderCallback) {
        callback = renderCallback;
    }

    public static void setVideoRenderType(VideoRenderType type) {
        renderType = type;
    }

    public static boolean enableVideoRender(boolean enable, String streamID) {
        if (streamID == null) {
            return false;
        }
        if (enable) {
            enabledStreams.add(streamID);
        } else {
            enabledStreams.remove(streamID);
        }
        return true;
    }
}

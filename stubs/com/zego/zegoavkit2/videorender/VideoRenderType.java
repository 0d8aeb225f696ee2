// Stand-in for the Zego AVKit SDK's VideoRenderType: who renders the played video.
package com.zego.zegoavkit2.videorender;

public enum VideoRenderType {
    VIDEO_RENDER_TYPE_NONE,
    VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB
}

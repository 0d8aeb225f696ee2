// Stand-in for the Zego AVKit SDK's VideoPixelFormat: pixel layouts of frames given to an external renderer.
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
    PIXEL_FORMAT_UNKNOWN,
    PIXEL_FORMAT_RGBA32
}

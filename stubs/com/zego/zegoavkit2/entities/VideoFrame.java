// Stand-in for the Zego AVKit SDK's VideoFrame: a decoded video frame handed to an external renderer.
package com.zego.zegoavkit2.entities;

public class VideoFrame {
    public int width;
    public int height;
}

// Stand-in for the Zego AVKit SDK's ZegoStreamExtraPlayInfo: extra play options of a stream.
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {
    public int mode;
}

// Stand-in for the Zego LiveRoom SDK's ZegoPlayStreamQuality: the quality report of a played stream.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public int quality;
    public int rtt;
    public int pktLostRate;
    public double vdjFps;
    public double akbps;
}

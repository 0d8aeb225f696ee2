// Stand-in for the Zego LiveRoom SDK's ZegoPublishStreamQuality: the quality report of the published stream.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public double akbps;
}

// Stand-in for the Zego LiveRoom SDK's ZegoPublishStreamParams: which stream to publish, in which room and on which channel.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamParams {
    public String streamID;
    public String streamTitle;
    public String extraInfo;
    public int publishFlag;
    public String publishParams;
    public int channelIndex;
    public String roomID;
}

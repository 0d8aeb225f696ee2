// Stand-in for the Zego LiveRoom SDK's ZegoStreamInfo: a stream in a room and the user who publishes it.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userID = "";
    public String userName = "";
    public String streamID = "";
}

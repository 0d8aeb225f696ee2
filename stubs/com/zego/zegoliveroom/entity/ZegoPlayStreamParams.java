// Stand-in for the Zego LiveRoom SDK's ZegoPlayStreamParams: which stream to play, in which room and how.
package com.zego.zegoliveroom.entity;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;

public class ZegoPlayStreamParams {
    public String streamID;
    public String roomID;
    public ZegoStreamExtraPlayInfo extraInfo;
}

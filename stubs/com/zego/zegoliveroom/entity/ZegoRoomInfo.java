// Stand-in for the Zego LiveRoom SDK's ZegoRoomInfo: what is known of a room.
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
}

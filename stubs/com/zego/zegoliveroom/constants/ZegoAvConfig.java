// Stand-in for the Zego LiveRoom SDK's ZegoAvConfig: a video capture and encode preset chosen by level.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    final int level;

    public ZegoAvConfig(int level) {
        this.level = level;
    }
}

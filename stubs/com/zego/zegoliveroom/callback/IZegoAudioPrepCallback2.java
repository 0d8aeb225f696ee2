// Stand-in for the Zego LiveRoom SDK's IZegoAudioPrepCallback2: processes each captured audio frame before it is published.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoAudioFrame;

public interface IZegoAudioPrepCallback2 {
    ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame);
}

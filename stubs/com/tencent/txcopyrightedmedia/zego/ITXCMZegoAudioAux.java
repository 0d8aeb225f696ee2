// Stand-in for the Tencent copyrighted media SDK's ITXCMZegoAudioAux: a track's bridge to Zego's aux audio input.
package com.tencent.txcopyrightedmedia.zego;

public interface ITXCMZegoAudioAux {
    void setZegoAuxCallbackEx(ITXCMZegoAudioAuxCallbackEx callback);
}

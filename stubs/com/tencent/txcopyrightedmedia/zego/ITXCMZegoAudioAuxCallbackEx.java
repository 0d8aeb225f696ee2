// Stand-in for the Tencent copyrighted media SDK's ITXCMZegoAudioAuxCallbackEx: supplies the next music frame to Zego's aux audio input.
package com.tencent.txcopyrightedmedia.zego;

public interface ITXCMZegoAudioAuxCallbackEx {
    TXCMAuxDataEx onAuxCallback();
}

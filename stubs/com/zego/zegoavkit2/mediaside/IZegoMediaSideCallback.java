// Stand-in for the Zego AVKit SDK's IZegoMediaSideCallback: receives side information carried in a played stream.
package com.zego.zegoavkit2.mediaside;

import java.nio.ByteBuffer;

public interface IZegoMediaSideCallback {
    void onRecvMediaSideInfo(String streamID, ByteBuffer data, int dataLen);
}

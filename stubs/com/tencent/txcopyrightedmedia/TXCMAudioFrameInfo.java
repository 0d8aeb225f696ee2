// Stand-in for the Tencent copyrighted media SDK's TXCMAudioFrameInfo: one frame of decoded music that a track fills in.
package com.tencent.txcopyrightedmedia;

public class TXCMAudioFrameInfo {
    public byte[] data;
    public int size;
    public long timestamp;
    public int REUSE_TIMES;
}

/*
 * Plain record of a text description at a time offset, with a toString for debugging.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

public final class KeyFrameDesc {
    public String content;
    public float timeOffset;

    @Override
    public final String toString() {
        return "TXCKeyFrameDescInfo{timeOffset=" + this.timeOffset + ", content='" + this.content + "'}";
    }
}

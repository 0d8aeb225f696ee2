/*
 * Exposes the reuse count held in an audio frame info object.
 */
package com.tencent.txcopyrightedmedia;

public class AudioFrameHelper {

    public static int getReuseTimes(TXCMAudioFrameInfo frameInfo) {
        return frameInfo.REUSE_TIMES;
    }
}

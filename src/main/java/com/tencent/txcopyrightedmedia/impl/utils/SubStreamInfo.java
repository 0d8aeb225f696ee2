/*
 * Describes one sub-stream by type, width, height and resolution name, with a toString that lists
 * all four.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

public final class SubStreamInfo {
    public int height;
    public String resolutionName;
    public String type;
    public int width;

    @Override
    public final String toString() {
        return "TXCSubStreamInfo{type='" + this.type + "', width=" + this.width + ", height=" + this.height + ", resolutionName='" + this.resolutionName + "'}";
    }
}

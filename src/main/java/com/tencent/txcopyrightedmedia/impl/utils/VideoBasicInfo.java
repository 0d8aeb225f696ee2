/*
 * Holds a video's name, duration, description and cover URL, with a toString that lists all four.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

public final class VideoBasicInfo {
    public String coverUrl;
    public String description;
    public float duration;
    public String name;

    @Override
    public final String toString() {
        return "TXCVideoBasicInfo{name='" + this.name + "', duration=" + this.duration + ", description='" + this.description + "', coverUrl='" + this.coverUrl + "'}";
    }
}

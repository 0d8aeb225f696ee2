/*
 * Holds the image URLs and the WebVTT URL of an image sprite, with a toString for debugging.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

import java.util.List;

public final class SpriteInfo {
    public List<String> imageUrls;
    public String webVttUrl;

    @Override
    public final String toString() {
        return "TXCImageSpriteInfo{imageUrls=" + this.imageUrls + ", webVttUrl='" + this.webVttUrl + "'}";
    }
}

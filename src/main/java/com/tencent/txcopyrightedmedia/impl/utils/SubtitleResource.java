/*
 * A subtitle file located by URL. BgmTrack creates it with the URL resolved from a subtitle
 * playlist, and data stays null until something outside this class sets it.
 */
package com.tencent.txcopyrightedmedia.impl.utils;

public final class SubtitleResource extends HttpResource {
    public byte[] data;
    public String url;

    @Override
    public final byte[] getData() {
        return this.data;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    public SubtitleResource(RequestContext requestContext, String url) {
        super(requestContext);
        this.url = url;
    }
}

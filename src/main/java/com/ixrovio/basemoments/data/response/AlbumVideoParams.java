package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * A video picked for a moment: its file or URL, its duration and its size.
 */
public class AlbumVideoParams implements Serializable {

    private String url;
    private int duration;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Clears the picked video: no url, no duration, no size.
     */
    public void reset() {
        this.url = null;
        this.duration = 0;
        this.width = 0;
        this.height = 0;
    }
}

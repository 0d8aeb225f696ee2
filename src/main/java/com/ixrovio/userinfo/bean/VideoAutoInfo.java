/*
 * Option row for the auto-play setting. content is its label, autoPlayStatus is the code, and
 * selected is a flag callers set. GeneralPreference saves and reads the row as JSON.
 */
package com.ixrovio.userinfo.bean;

import java.io.Serializable;

/**
 * 视频自动播放设置项：autoPlayStatus 1 任意网络自动播放，2 仅 WIFI 自动播放，0 不自动播放
 */
public class VideoAutoInfo implements Serializable {
    private static final long serialVersionUID = 1;

    private String content;
    /**
     * This is 0 when the object is built without calling the setter.
     * GeneralPreference.getVideoAuto sets 2 for its fallback.
     */
    private int autoPlayStatus;
    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAutoPlayStatus() {
        return autoPlayStatus;
    }

    public void setAutoPlayStatus(int autoPlayStatus) {
        this.autoPlayStatus = autoPlayStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

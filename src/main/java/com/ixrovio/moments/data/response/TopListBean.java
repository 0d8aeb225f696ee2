/*
 * Serializable holder for one rank banner page, filled and read only through its getters and
 * setters, with no checks. Its fields read null, or 0 for bgRes, until they are set.
 */
package com.ixrovio.moments.data.response;

import java.io.Serializable;
import java.util.List;

/**
 * One rank banner page: its tag picks the list kind, with title, jump url, background and users.
 */
public class TopListBean implements Serializable {

    private String tag;
    private String title;
    private String jumpUrl;
    private int bgRes;
    /**
     * The banner's users in stored order; getToplist returns the stored list itself, which is null
     * when none was set.
     */
    private List<TopListSimpleInfo> toplist;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getBgRes() {
        return bgRes;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public List<TopListSimpleInfo> getToplist() {
        return toplist;
    }

    public void setToplist(List<TopListSimpleInfo> toplist) {
        this.toplist = toplist;
    }
}

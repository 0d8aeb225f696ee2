package com.ixrovio.live.pages.api.bean.res;

import java.util.List;

/**
 * One page of the home board banner: its tag picks the list (101 star-week, 102 rich, 103 anchor),
 * with title, jump url, background and the top users.
 */
public class ToplistBean {

    private String tag;
    private String title;
    private String jumpUrl;
    private int bgRes;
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

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getBgRes() {
        return bgRes;
    }

    public List<TopListSimpleInfo> getToplist() {
        return toplist;
    }

    public void setToplist(List<TopListSimpleInfo> toplist) {
        this.toplist = toplist;
    }
}

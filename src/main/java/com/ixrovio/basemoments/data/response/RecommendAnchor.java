package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * An anchor recommended on the empty follow list: who it is, the live cover and title, and
 * whether the user follows them.
 */
public class RecommendAnchor implements Serializable {

    private String uid;
    private String username;
    private String avatar;
    private String coverImg;
    private String title;
    private boolean follow;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}

/*
 * Serializable holder for one banner user's name and avatar, set and read through plain accessors;
 * both read null until set.
 */
package com.ixrovio.moments.data.response;

import java.io.Serializable;

/**
 * One user on a rank banner: name and avatar.
 */
public class TopListSimpleInfo implements Serializable {

    private String userName;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

/*
 * A Serializable holder for one room manager's uid, name, avatar, gender, level icon and noble
 * icon. Every field is exposed through plain getters and setters with no checks.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

/**
 * One room manager (房管) of an anchor: who they are and the icons shown beside the name.
 */
public class LiveManagerInfo implements Serializable {

    /**
     * The fields have no defaults, so unset strings read as null.
     */
    private String uid;
    private String username;
    private String avatar;
    /**
     * Gender is a plain int code and reads as 0 until set.
     */
    private int gender;
    private String levelIcon;
    private String nobleIcon;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getNobleIcon() {
        return nobleIcon;
    }

    public void setNobleIcon(String nobleIcon) {
        this.nobleIcon = nobleIcon;
    }
}

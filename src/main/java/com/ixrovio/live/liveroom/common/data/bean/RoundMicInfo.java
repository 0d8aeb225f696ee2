/*
 * Serializable holder for the anchor now on mic in a round-mic room, with follow and fan-club
 * state, exposed through plain getters and setters.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import java.io.Serializable;

/**
 * <p> 轮麦直播间当前麦上主播的信息：roundQueueSize 为排麦人数
 */
public class RoundMicInfo implements Serializable {

    /**
     * A fixed version id for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private String anchorUid;
    private String username;
    private String avatar;
    /**
     * The getter uses the is prefix, so Kotlin sees this as the property isFollow.
     */
    private boolean follow;
    /**
     * Primitive field, so it reads 0 until it is set.
     */
    private int roundQueueSize;
    private String fansClubName;
    private boolean fans;

    public String getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getRoundQueueSize() {
        return roundQueueSize;
    }

    public void setRoundQueueSize(int roundQueueSize) {
        this.roundQueueSize = roundQueueSize;
    }

    public String getFansClubName() {
        return fansClubName;
    }

    public void setFansClubName(String fansClubName) {
        this.fansClubName = fansClubName;
    }

    /**
     * isFans and getFans both return the same field, so Java and Kotlin callers can use either
     * name.
     */
    public boolean isFans() {
        return fans;
    }

    public boolean getFans() {
        return fans;
    }

    public void setFans(boolean fans) {
        this.fans = fans;
    }
}

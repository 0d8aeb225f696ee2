/*
 * Java bean for one game-link seat, with a no-argument constructor and plain getters and setters
 * in the shape fastjson's bean conversion expects. PKLinkXBoxMicChangeMessage converts its
 * seatList into these and reads its single user as a SeatUser.
 */
package com.ixrovio.baselive.im.msg;

import java.io.Serializable;

/**
 * 游戏连麦的一个麦位：麦位号和麦上的用户，shut 为 1 时闭麦
 */
public class XBoxSeatInfo implements Serializable {
    private Integer seatNumber;
    /**
     * Starts as an empty SeatUser, and setUser swaps a null argument for a new one. setUser(null)
     * therefore leaves a user whose fields are all null rather than no user.
     */
    private SeatUser user = new SeatUser();

    public Integer getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(Integer seatNumber) {
        this.seatNumber = seatNumber;
    }

    public SeatUser getUser() {
        return user;
    }

    public void setUser(SeatUser user) {
        this.user = user == null ? new SeatUser() : user;
    }

    public static class SeatUser implements Serializable {
        private String uid;
        private String username;
        private String avatar;
        /**
         * Boxed, so it stays null when never set instead of reading as 0.
         */
        private Integer shut;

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

        public Integer getShut() {
            return shut;
        }

        public void setShut(Integer shut) {
            this.shut = shut;
        }
    }
}

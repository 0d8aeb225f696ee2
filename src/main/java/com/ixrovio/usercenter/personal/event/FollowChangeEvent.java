/*
 * Carries a user id and a flag for whether that user is now followed, as public fields with
 * getters and two constructors.
 */
package com.ixrovio.usercenter.personal.event;

public class FollowChangeEvent {

    public String uid;
    public boolean follow;

    public FollowChangeEvent() {
    }

    public String getUid() {
        return uid;
    }

    public boolean getFollow() {
        return follow;
    }

    public FollowChangeEvent(String uid, boolean follow) {
        this.uid = uid;
        this.follow = follow;
    }
}

/*
 * Carries a user id and whether that user is now followed, as a plain data holder with an empty
 * and a full constructor.
 */
package com.ixrovio.basemoments.tutorial.event;

public class FollowEvent {
    public String userId;
    public boolean followed;

    public FollowEvent() {
    }

    public String getUserId() {
        return userId;
    }

    public boolean getFollowed() {
        return followed;
    }

    public FollowEvent(String userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }
}

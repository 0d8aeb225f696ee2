package com.ixrovio.im.data.bean;

/**
 * The live state of one recent contact, looked up by accId: whether the user is live now or in the
 * same city, and the user's current avatar, frame and name.
 */
public class ContactUserState {
    private String accId;
    private boolean living;
    private boolean sameCity;
    private String avatar;
    private String avatarFrame;
    private String username;

    public String getAccId() {
        return accId;
    }

    public boolean isLiving() {
        return living;
    }

    public boolean isSameCity() {
        return sameCity;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public String getUsername() {
        return username;
    }
}

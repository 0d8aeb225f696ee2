package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * One user who rewarded a moment: shown by avatar, opened by uid.
 */
public class FunRewardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uid;
    private String avatar;

    public FunRewardInfo() {
    }

    public FunRewardInfo(String uid, String avatar) {
        this.uid = uid;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }
}

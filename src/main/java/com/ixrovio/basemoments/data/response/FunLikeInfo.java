/*
 * Holds one liker's userId, username and uid, which are set only through the three-argument
 * constructor because the class has no setters.
 */
package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * One user who liked a moment: shown by name, opened by uid.
 */
public class FunLikeInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String username;
    private String uid;

    public FunLikeInfo() {
    }

    public FunLikeInfo(String userId, String username, String uid) {
        this.userId = userId;
        this.username = username;
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }
}

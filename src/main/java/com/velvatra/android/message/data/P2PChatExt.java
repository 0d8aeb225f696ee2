package com.velvatra.android.message.data;

import java.io.Serializable;

/**
 * Who a one-to-one chat is with, handed to the chat page: the messaging account (contactId), the
 * user's ids and how to show them.
 */
public class P2PChatExt implements Serializable {

    private String contactId;
    private String uid;
    private String userId;
    private String name;
    private String avatar;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

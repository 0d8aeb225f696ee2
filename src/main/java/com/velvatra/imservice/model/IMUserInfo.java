/*
 * Mutable user profile of account, name, avatar and extension, each null until set.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;

/**
 * 云信用户资料
 */
public class IMUserInfo implements Serializable {

    private String account;
    private String name;
    private String avatar;
    /**
     * Unlike the Map extensions in the chat-room models, this is a single String, so any structure
     * in it is the caller's to encode and parse.
     */
    private String extension;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}

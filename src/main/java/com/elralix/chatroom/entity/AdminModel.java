/*
 * Plain holder pairing a user's uid with a nickname, fields only.
 */
package com.elralix.chatroom.entity;

/**
 * 普通管理员
 */
public class AdminModel {
    public String uid;
    public String nickname;
}

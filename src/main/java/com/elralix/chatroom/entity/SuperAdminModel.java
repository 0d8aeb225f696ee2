/*
 * Holds only a public uid, null until assigned, with no logic.
 */
package com.elralix.chatroom.entity;

/**
 * 超级管理员
 */
public class SuperAdminModel {
    public String uid;
}

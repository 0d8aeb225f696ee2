/*
 * Categories a chat room member query can ask for: normal, online normal and guest.
 */
package com.velvatra.imservice.chatroom.constant;

public enum MemberQueryType {
    NORMAL,
    ONLINE_NORMAL,
    GUEST
}

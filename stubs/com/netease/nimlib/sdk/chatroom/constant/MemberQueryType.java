// Stand-in for the NIM SDK's member query: fixed members, online fixed members, or online guests.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL,
    ONLINE_NORMAL,
    GUEST
}

/*
 * Serializable holder for sharing a chat room: titles, description, images, links, room and owner
 * identity, and nested WechatShareInfo. Because it is Serializable it can be put into an Intent
 * extra or a Bundle; any nested type must also be Serializable for that to succeed.
 */
package com.elralix.chatroom.entity.share;

import java.io.Serializable;

public class ChatRoomShareBean implements Serializable {

    public String shareTitle;

    public String shareDescription;

    public String shareSecondTitle;

    public String shareImg;

    public String shareIcon;

    public String audioUrl;

    public String roomId;

    public String roomName;

    public String inviteFriendsDesc;

    public String ownerAvatar;

    public String ownerNickname;

    public String shareUrl;
    public int shareObjectType;

    public String roomNo;

    public WechatShareInfo wechatShareInfo;

    public boolean shareBXTimeline;
}

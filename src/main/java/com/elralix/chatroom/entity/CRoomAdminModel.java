/*
 * Carries a set-admin event: the constructor copies the acting admin's uid, the target user's uid
 * and some of the target's profile fields out of a SetAdminAttachment, so one object describes
 * both sides of the change.
 */
package com.elralix.chatroom.entity;

import com.elralix.chatroom.im.attachment.SetAdminAttachment;

public class CRoomAdminModel extends CRoomModel {

    private static final long serialVersionUID = 7411435407363789393L;

    public String adminUid;// 操作管理员Uid
    public String uid;  // 被设置管理员Uid
    // 被设置管理员信息
    public String nickname;
    public String avatar;
    public String gender;
    public String birthday;
    public String isAuth;
    public String diamondVipLevel;
    public String diamondVipIcon;
    public String chatroomNicknameColor;

    /**
     * isAuth, diamondVipIcon and chatroomNicknameColor are not filled here and stay null after
     * construction.
     */
    public CRoomAdminModel(SetAdminAttachment att) {
        this.adminUid = att.getAdminUid();
        this.nickname = att.getNickname();
        this.avatar = att.getAvatar();
        this.gender = att.getGender();
        this.birthday = att.getBirthday();
        this.diamondVipLevel = att.getDiamondVipLevel();
        this.uid = att.getUid();
    }

}

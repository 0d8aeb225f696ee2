/*
 * Holds one mic seat's state: Integer 1/0 flags for open, mute, publish and music, the occupant's
 * ids and profile, charm, a countdown and buff timers. Boolean setters write 1 or 0, and readers
 * test the stored Integer with CommonUtils.isIntegerOne. updateSeatModel seats a user from a
 * command message and reset clears the occupant; neither touches isOpen, isMute, seatIndex or
 * localCloseType.
 */
package com.elralix.chatroom.entity;

import android.text.TextUtils;

import com.elralix.chatroom.im.message.CRoomCommandMessage;
import com.elralix.chatroom.model.SeatRole;
import com.elralix.chatroom.util.CommonUtils;

import java.io.Serializable;

public class CRoomSeatModel implements Serializable {

    private static final long serialVersionUID = 1L;
    public Integer isOpen; // 设置座位是否开启
    public Integer isMute; // 麦位是否被静音
    public String seatIndex; // 麦位编号
    public String seatType; // 麦位类型
    public String accId; // 麦上用户的 accId
    public String uid; // 麦上用户的 uid
    public String charm = ""; // 麦上用户的魅力值
    public Integer isOpenBgMusic;
    /**
     * Defaults to USER and only setSeatRole changes it; reset keeps it.
     */
    private SeatRole mSeatRole = SeatRole.USER; // 麦上用户角色
    /**
     * Written only by the two-argument setIsOpen when it closes the seat.
     */
    public CRoomSeatCloseType localCloseType = CRoomSeatCloseType.DEFAULT_TYPE; // 当前麦位被关闭的原因（房主、管理、自己）
    public long upSeatTime; // 记录上麦时间
    public Integer published; // 麦位是否允许推流
    public Integer countDown; // 麦位倒计时
    public int isOffline; // 用户是否离线
    /**
     * key11 选中麦位时：
     * 1.既有accid，又有uid，说明选中麦上用户，selectUid=uid
     * 2.有fack，有uid，不知道什么用户，selectUid=uid
     * 3.只有fack，说明选中空麦，selectUid为空，不对selectUid赋值 “”
     */
    private String selectUid;
    public String selectIndex; // 选中的麦位编号
    public String seatFrame; // 麦位框
    public String effectSeatUrl; // 魅力值特效图片url
    public Integer isTop; // int32, 1：冲榜中  用以判断是否判断荣誉助力动画
    public String buffActivityImg; // string, 助力动画
    public volatile Integer buffSecondsMic; // int32, 用户在诊所麦上的随机时间
    public volatile Integer buffSeconds; // int32, 用户在诊所麦上的随机时间
    private ApiUserInfo userInfo;
    public String seatEmptyDesc; // 麦位空座文案

    /**
     * 判断麦位是否开启冲榜功能
     */
    public boolean isTop() {
        // A null isTop gives false before the helper is asked.
        return isTop != null && CommonUtils.isIntegerOne(isTop);
    }

    /**
     * Null reads as 0; updateSeatModel starts it at 900 and reset sets it to 0.
     */
    public int getResidueTime() {
        return countDown == null ? 0 : countDown;
    }

    /**
     * Ids and selection become empty strings, published and userInfo become null, so getUserInfo
     * then returns a placeholder; buff timers and upSeatTime are not cleared.
     */
    public void reset() {
        this.accId = "";
        this.uid = "";
        this.selectUid = "";
        this.isTop = 0;
        this.charm = "";
        this.selectIndex = "";
        this.seatFrame = "";
        this.effectSeatUrl = "";
        this.published = null;
        this.countDown = 0;
        this.isOpenBgMusic = 0;
        this.userInfo = null;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSelectUid() {
        return selectUid;
    }

    public void setSelectUid(String selectUid) {
        this.selectUid = selectUid;
    }

    public String getCharm() {
        return charm;
    }

    public int getBuffSeconds() {
        return buffSeconds == null ? 0 : buffSeconds;
    }

    /**
     * Null and 0 buff seconds both give false.
     */
    public boolean canShowHonor() {
        return getBuffSeconds() > 0;
    }

    public int getBuffSecondsMic() {
        return buffSecondsMic == null ? 0 : buffSecondsMic;
    }

    /**
     * Same rule as canShowHonor, using the mic buff timer.
     */
    public boolean canShowBuffMic() {
        return getBuffSecondsMic() > 0;
    }

    public boolean canShowFirepower() {
        return !TextUtils.isEmpty(buffActivityImg);
    }

    /**
     * Takes accId, uid, profile and seat frame from the message, turns background music off and
     * starts the countdown at 900; charm and buff fields keep their earlier values.
     */
    public void updateSeatModel(CRoomCommandMessage message) {
        this.accId = message.getAccId();
        this.userInfo = message.getCmdModel().getUserInfo();
        this.isOpenBgMusic = 0;
        this.seatFrame = message.getCmdModel().getChatroomSeatFrameUrl();
        this.countDown = 900;
        this.uid = message.getUid();
    }

    /**
     * Empty or null gives -1, and a non-numeric string logs its stack trace and also gives -1; "3"
     * gives 3.
     */
    public int getSelectIndex() {
        if (TextUtils.isEmpty(selectIndex)) {
            return -1;
        }
        int index = -1;
        try {
            index = Integer.valueOf(selectIndex).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * "master", null and unparsable text all give -1, so the host seat cannot be told apart from a
     * bad index here; "2" gives 2.
     */
    public int getSeatIndex() {
        int index = -1;
        try {
            if (TextUtils.equals("master", seatIndex)) {
                index = -1;
            } else {
                index = Integer.valueOf(seatIndex).intValue();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return index;
    }

    public boolean isMute() {
        return CommonUtils.isIntegerOne(isMute);
    }

    public void setIsMute(boolean isMute) {
        this.isMute = isMute == true ? 1 : 0;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen == true ? 1 : 0;
    }

    /**
     * The close reason is recorded only when closing; reopening keeps the last reason.
     */
    public void setIsOpen(boolean isOpen, CRoomSeatCloseType localCloseType) {
        this.isOpen = isOpen == true ? 1 : 0;
        if (!isOpen) {
            this.localCloseType = localCloseType;
        }
    }

    public boolean isOpened() {
        return CommonUtils.isIntegerOne(isOpen);
    }

    public boolean isBGMOpened() {
        return CommonUtils.isIntegerOne(isOpenBgMusic);
    }

    public SeatRole getSeatRole() {
        return mSeatRole;
    }

    public void setSeatRole(SeatRole role) {
        mSeatRole = role;
    }

    public boolean isPublished() {
        return CommonUtils.isIntegerOne(published);
    }

    public void setPublished(boolean isPublished) {
        this.published = isPublished == true ? 1 : 0;
    }

    /**
     * Without a cached profile, each call builds a new placeholder from uid and accId with empty
     * strings and zeros, and it is not stored into userInfo.
     */
    public ApiUserInfo getUserInfo() {
        if (userInfo == null) {
            // 未缓存，返回一个仅带 uid 和 accId 的默认用户信息
            ApiUserInfo info = new ApiUserInfo();
            info.setUid(uid);
            info.setAccId(accId);
            info.setNickname("");
            info.setAvatar("");
            info.setBirthday("");
            info.setYppNo("");
            info.setDiamondVipLevel(0);
            info.setAge(0);
            info.setGender(0);
            info.setStatus(0);
            return info;
        }
        return userInfo;
    }

    /**
     * Only exactly 1 means offline.
     */
    public boolean isUserOffline() {
        return isOffline == 1;
    }
}

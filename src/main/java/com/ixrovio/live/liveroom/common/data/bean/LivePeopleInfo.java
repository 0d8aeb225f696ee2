/*
 * Holds a live-room user's profile on top of LiveUserInfo. It carries admin flags, the account id,
 * the niceCode flag and tag, follow state and counts, frame and decoration strings, medal schemes,
 * label lists, and the id of the room the user has open. The nested LiveRoomInfo holds that room's
 * type, scheme and status, and its isLiving turns the status into a yes/no answer. Apart from
 * isLiving, the members only store and return values with no checks.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.user.model.LiveUserInfo;
import com.ixrovio.baselive.user.model.UserLabel;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.io.Serializable;
import java.util.List;

public class LivePeopleInfo extends LiveUserInfo {

    private boolean isSuperAdmin;
    private boolean isAdmin;
    private String accId;
    private boolean isNiceCode;
    private String niceCodeTag;
    private boolean isFollow;
    private int cardType;
    /**
     * fanCount is a boxed Long, so it can be null. Callers that unbox it must check for null
     * first.
     */
    private Long fanCount;
    /**
     * Boxed like fanCount, so it may also be null.
     */
    private Long followCount;
    private String profileFrame;
    private String signature;
    /**
     * 直播间信息（是否在直播）
     */
    private LiveRoomInfo liveRoomInfo;
    /**
     * 用户等级角标
     */
    private String userMedalScheme;
    /**
     * 主播等级角标
     */
    private String anchorMedalScheme;

    private String frameDecorate;
    /**
     * 用户的身份角标
     */
    private List<UserLabel> labelList;
    /**
     * 用户身份标签
     */
    private List<UserLabel> identityLabelList;
    /**
     * 用户已开启的直播的id
     */
    private String existLiveRoomId;


    /**
     * All three account-id getters return the same accId field, so setAccId changes the value each
     * of them reports.
     */
    public String getXxqAccId() {
        return accId;
    }

    public String getBxAccId() {
        return accId;
    }

    public String getAccId() {
        return accId;
    }

    public boolean isSuperAdmin() {
        return isSuperAdmin;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setSuperAdmin(boolean superAdmin) {
        isSuperAdmin = superAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public boolean isNiceCode() {
        return isNiceCode;
    }

    public void setNiceCode(boolean niceCode) {
        isNiceCode = niceCode;
    }

    public String getNiceCodeTag() {
        return niceCodeTag;
    }

    public void setNiceCodeTag(String niceCodeTag) {
        this.niceCodeTag = niceCodeTag;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public String getProfileFrame() {
        return profileFrame;
    }

    public void setProfileFrame(String profileFrame) {
        this.profileFrame = profileFrame;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public Long getFanCount() {
        return fanCount;
    }

    public void setFanCount(Long fanCount) {
        this.fanCount = fanCount;
    }

    public Long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Long followCount) {
        this.followCount = followCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    public void setLiveRoomInfo(LiveRoomInfo liveRoomInfo) {
        this.liveRoomInfo = liveRoomInfo;
    }

    public String getFrameDecorate() {
        return frameDecorate;
    }

    public void setFrameDecorate(String frameDecorate) {
        this.frameDecorate = frameDecorate;
    }


    public List<UserLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<UserLabel> labelList) {
        this.labelList = labelList;
    }

    /**
     * This class has no setter for this list, unlike labelList. It keeps whatever value the field
     * was given by other means, or null.
     */
    public List<UserLabel> getIdentityLabelList() {
        return identityLabelList;
    }

    public String getExistLiveRoomId() {
        return existLiveRoomId;
    }

    public void setExistLiveRoomId(String existLiveRoomId) {
        this.existLiveRoomId = existLiveRoomId;
    }

    public String getUserMedalScheme() {
        return userMedalScheme;
    }

    public void setUserMedalScheme(String userMedalScheme) {
        this.userMedalScheme = userMedalScheme;
    }

    public String getAnchorMedalScheme() {
        return anchorMedalScheme;
    }

    public void setAnchorMedalScheme(String anchorMedalScheme) {
        this.anchorMedalScheme = anchorMedalScheme;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    /**
     * Static nested class, so it can be created and serialized without an enclosing
     * LivePeopleInfo.
     */
    public static class LiveRoomInfo implements Serializable {

        private int liveType;
        private String scheme;
        private String status;

        public int getLiveType() {
            return liveType;
        }

        public void setLiveType(int liveType) {
            this.liveType = liveType;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isLiving() {
            // A supported dispatch result is returned in place of the status check.
            PatchResult result = PatchDispatcher.dispatch(new Object[0],this,false,3303,0);
            if(result.isSupported){
                return (Boolean)result.result;
            }
            AppMethodBeat.i(14489);
            // The comparison is case-sensitive and tolerates null. A null status or "living" gives
            // false, and only the exact string LIVING gives true.
            boolean uiInfo =  "LIVING".equals(status);
            AppMethodBeat.o(14489);
            return uiInfo;
        }
    }
}

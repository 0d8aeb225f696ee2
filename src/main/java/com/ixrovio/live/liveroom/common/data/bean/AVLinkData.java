/*
 * Holds one anchor-to-anchor link session as plain mutable fields: the other anchor's identity,
 * room ids, media type, follow and mute flags, punishment results and the start time. Callers fill
 * it through setters and read it through getters, and toJson turns the whole object into a JSON
 * string. Besides toJson, the only method that computes anything is isOnlyAudioFun, which checks
 * otherMediaType against the audio constant. The class is Serializable, so it can be written out
 * as a whole and passed wherever serialized objects are needed.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import com.ixrovio.baselive.data.entity.PunishPendantModel;
import com.velvatra.util.base.JsonUtil;

import java.io.Serializable;

/**
 * <p> 主播连线信息：对方主播、连线玩法与媒体类型
 */
public class AVLinkData implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized copies readable after fields are added, because
     * Java otherwise computes an id from the shape of the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 对方媒体类型：纯音频
     */
    private static final int MEDIA_TYPE_AUDIO = 2;

    private String faceId;
    private String gameCode;
    private String compatibleTip;
    /**
     * This is a boxed Integer, so an absent value stays null, and isOnlyAudioFun treats null as
     * not audio-only.
     */
    private Integer otherMediaType;
    private String otherUid;
    private String otherUsername;
    private String otherAvatar;
    private String otherAvatarFrame;
    private String avatarFrame;
    private String otherLiveRoomId;
    /**
     * This boxed Boolean has three states: true, false, and null when the value was not given. Its
     * getter is named isFollowOther but still returns this Boolean.
     */
    private Boolean followOther;
    private Boolean isNewFaceLink;
    /**
     * This flag is stored separately, and isOnlyAudioFun does not read it; that method gets its
     * answer from otherMediaType alone.
     */
    private Boolean isOnlyAudio;
    private Boolean otherShut;
    private String punishResult;
    private PunishPendantModel punishUserPendant;
    private Long startTime;
    private String gameId;
    private String otherSonaRoomId;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getCompatibleTip() {
        return compatibleTip;
    }

    public void setCompatibleTip(String compatibleTip) {
        this.compatibleTip = compatibleTip;
    }

    public Integer getOtherMediaType() {
        return otherMediaType;
    }

    public void setOtherMediaType(Integer otherMediaType) {
        this.otherMediaType = otherMediaType;
    }

    public String getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(String otherUid) {
        this.otherUid = otherUid;
    }

    public String getOtherUsername() {
        return otherUsername;
    }

    public void setOtherUsername(String otherUsername) {
        this.otherUsername = otherUsername;
    }

    public String getOtherAvatar() {
        return otherAvatar;
    }

    public void setOtherAvatar(String otherAvatar) {
        this.otherAvatar = otherAvatar;
    }

    public String getOtherAvatarFrame() {
        return otherAvatarFrame;
    }

    public void setOtherAvatarFrame(String otherAvatarFrame) {
        this.otherAvatarFrame = otherAvatarFrame;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public String getOtherLiveRoomId() {
        return otherLiveRoomId;
    }

    public void setOtherLiveRoomId(String otherLiveRoomId) {
        this.otherLiveRoomId = otherLiveRoomId;
    }

    public Boolean isFollowOther() {
        return followOther;
    }

    public void setFollowOther(Boolean followOther) {
        this.followOther = followOther;
    }

    public Boolean getIsNewFaceLink() {
        return isNewFaceLink;
    }

    public void setIsNewFaceLink(Boolean isNewFaceLink) {
        this.isNewFaceLink = isNewFaceLink;
    }

    public Boolean getIsOnlyAudio() {
        return isOnlyAudio;
    }

    public void setIsOnlyAudio(Boolean isOnlyAudio) {
        this.isOnlyAudio = isOnlyAudio;
    }

    public Boolean getOtherShut() {
        return otherShut;
    }

    public void setOtherShut(Boolean otherShut) {
        this.otherShut = otherShut;
    }

    public String getPunishResult() {
        return punishResult;
    }

    public void setPunishResult(String punishResult) {
        this.punishResult = punishResult;
    }

    public PunishPendantModel getPunishUserPendant() {
        return punishUserPendant;
    }

    public void setPunishUserPendant(PunishPendantModel punishUserPendant) {
        this.punishUserPendant = punishUserPendant;
    }

    /**
     * 对方是否为纯音频连线
     */
    public boolean isOnlyAudioFun() {
        // The null check must come first, because comparing a null Integer with the int constant
        // would unbox it and throw NullPointerException. For example, otherMediaType 2 gives true,
        // 1 gives false and null gives false.
        return otherMediaType != null && otherMediaType == MEDIA_TYPE_AUDIO;
    }

    /**
     * 对方主播的索纳房间 id（向对方房间发连线状态消息）
     */
    public String getOtherSonaRoomId() {
        return otherSonaRoomId;
    }

    public void setOtherSonaRoomId(String otherSonaRoomId) {
        this.otherSonaRoomId = otherSonaRoomId;
    }

    public String toJson() {
        // Passes this whole object to JsonUtil.toJsonString and returns the resulting string.
        return JsonUtil.toJsonString(this);
    }
}

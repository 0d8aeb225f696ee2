/*
 * Serializable audio-card user entry, adding to the inherited base profile fields a jump scheme, a
 * match degree, an official label, an audio address and type, a room status and a card kind.
 * Getters and setters store values unchanged.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class UserAudioInfoVO extends UserBaseInfoVO implements Serializable {

    private String scheme;
    private int matchDegree; // 匹配度
    private OfficialLabelVO officialLabel; // 官方标签
    private String audioUrl;  // 音频地址
    private String audioType; // 音频类型
    private int roomStatus;

    /**
     * Card kinds: normal, given by the recording studio, or a no-more placeholder ending the list.
     */
    public static final int TYPE_CARD_NORMAL = 0; // 普通聚合卡片
    public static final int TYPE_CARD_RECORD_PRESENT = 1; // 录音室赠送的卡片
    public static final int TYPE_CARD_NO_MORE = 2; // 无更多卡片信息
    /**
     * Defaults to TYPE_CARD_NORMAL (0), so an object whose card type is never set is treated as a
     * normal card. setCardType accepts any int without checking it against the three constants.
     */
    private int cardType = TYPE_CARD_NORMAL;//卡片类型

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getMatchDegree() {
        return matchDegree;
    }

    public void setMatchDegree(int matchDegree) {
        this.matchDegree = matchDegree;
    }

    public OfficialLabelVO getOfficialLabel() {
        return officialLabel;
    }

    public void setOfficialLabel(OfficialLabelVO officialLabel) {
        this.officialLabel = officialLabel;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }
}

/*
 * Mutable holder for one public-screen action message, with a plain getter and setter per field
 * and no logic. type tells which action it is, and voiceRewardModel carries the extra data for a
 * VOICE_REWARD message. Nothing here enforces that pairing, so messages of other types may leave
 * voiceRewardModel null. VoiceRewardMsgModel is a non-static inner class, so an instance can only
 * be made through an existing entity, as in entity.new VoiceRewardMsgModel().
 */
package com.elralix.chatroom.entity;

/**
 * 公屏上的操作消息（关注、收藏、守护、打赏）的内容；isSelect 记录操作是否已完成。
 */
public class MsgActionEntity {

    public enum ActionEnumType {
        FOLLOW, COLLECT, GUARD, VOICE_REWARD
    }

    /**
     * Every field starts null or false; a new entity has no type until setType runs.
     */
    private ActionEnumType type;
    private String avatar;
    private String hostUid;
    private String roomCover;
    private String roomId;
    /**
     * Starts false, so a new message counts its action as not yet done.
     */
    private boolean select;
    private VoiceRewardMsgModel voiceRewardModel;

    public ActionEnumType getType() {
        return type;
    }

    public void setType(ActionEnumType type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHostUid() {
        return hostUid;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public VoiceRewardMsgModel getVoiceRewardModel() {
        return voiceRewardModel;
    }

    public void setVoiceRewardModel(VoiceRewardMsgModel voiceRewardModel) {
        this.voiceRewardModel = voiceRewardModel;
    }

    /**
     * 打赏引导：主持人、麦位身份标识图和预选的礼物。
     */
    public class VoiceRewardMsgModel {
        /**
         * All four fields are strings, including giftId and tabId, and start null until set.
         */
        private String masterUid;
        private String avatarTag;
        private String giftId;
        private String tabId;

        public String getMasterUid() {
            return masterUid;
        }

        public void setMasterUid(String masterUid) {
            this.masterUid = masterUid;
        }

        public String getAvatarTag() {
            return avatarTag;
        }

        public void setAvatarTag(String avatarTag) {
            this.avatarTag = avatarTag;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getTabId() {
            return tabId;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }
    }
}

/*
 * Serializable room description returned on entering a room: ids, live type, status, orientation,
 * category, stream list, scenes and playback data, all exposed through getters and setters. Two
 * derived checks read the stored fields: isLiving uses status, and isLiveVideo uses liveType
 * through LiveType. The nested Ext carries the image addresses to cache. No setter validates or
 * copies its input, so each list field holds the same reference the caller passed in.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import com.ixrovio.baselive.constant.LiveType;
import com.ixrovio.baselive.data.bean.PlaybackInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> 进入直播间返回的房间信息：房间身份、类型、分区、拉流与场景
 */
public class RoomInfo implements Serializable {

    /**
     * A fixed version id for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;

    private String liveId;
    private String liveRoomId;
    private String chatroomId;
    /**
     * Raw int that isLiveVideo decodes through LiveType.fromValue.
     */
    private int liveType;
    private String roomType;
    /**
     * isLiving treats 0 as not live, and every other value, including negatives, as live.
     */
    private int status;
    /**
     * Primitive field, so it is false unless it has been set.
     */
    private boolean landscape;
    private String background;
    private String anchorAvatar;
    private int firstCategoryId;
    private int categoryId;
    private long currentTimestamp;
    /**
     * Boxed Boolean, so it can be null when absent, unlike the primitive cameraLive.
     */
    private Boolean carryAccompany;
    private boolean cameraLive;
    private List<PullStreamInfo> pullStreamInfoList;
    private LiveInfo.FaceAVLink faceLinkEnterInfo;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type.
     */
    private ArrayList<String> sceneList;
    private ConfigVoiceSceneInfo voiceSceneInfo;
    private Ext ext;
    private PlaybackInfo playbackInfo;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getChatroomId() {
        return chatroomId;
    }

    public void setChatroomId(String chatroomId) {
        this.chatroomId = chatroomId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Named getLandscape rather than isLandscape, so Kotlin sees the property as landscape.
     */
    public boolean getLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public int getFirstCategoryId() {
        return firstCategoryId;
    }

    public void setFirstCategoryId(int firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    /**
     * May return null, and unboxing that null straight into a boolean throws NullPointerException.
     */
    public Boolean getCarryAccompany() {
        return carryAccompany;
    }

    public void setCarryAccompany(Boolean carryAccompany) {
        this.carryAccompany = carryAccompany;
    }

    public boolean getCameraLive() {
        return cameraLive;
    }

    public void setCameraLive(boolean cameraLive) {
        this.cameraLive = cameraLive;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by callers show in this
     * object.
     */
    public List<PullStreamInfo> getPullStreamInfoList() {
        return pullStreamInfoList;
    }

    public void setPullStreamInfoList(List<PullStreamInfo> pullStreamInfoList) {
        this.pullStreamInfoList = pullStreamInfoList;
    }

    public LiveInfo.FaceAVLink getFaceLinkEnterInfo() {
        return faceLinkEnterInfo;
    }

    public void setFaceLinkEnterInfo(LiveInfo.FaceAVLink faceLinkEnterInfo) {
        this.faceLinkEnterInfo = faceLinkEnterInfo;
    }

    public ArrayList<String> getSceneList() {
        return sceneList;
    }

    public void setSceneList(ArrayList<String> sceneList) {
        this.sceneList = sceneList;
    }

    public ConfigVoiceSceneInfo getVoiceSceneInfo() {
        return voiceSceneInfo;
    }

    public void setVoiceSceneInfo(ConfigVoiceSceneInfo voiceSceneInfo) {
        this.voiceSceneInfo = voiceSceneInfo;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    /**
     * 是否正在直播（status 非 0）
     */
    public Boolean isLiving() {
        // Boxes the primitive comparison, so the result is never null. A status of 1 or -1 gives
        // true, and 0 gives false.
        return status != 0;
    }

    /**
     * 是否为视频直播
     */
    public boolean isLiveVideo() {
        // LiveType.fromValue maps the int to an enum whose isVideo gives the answer; how unknown
        // values behave is decided by fromValue.
        return LiveType.fromValue(liveType).isVideo();
    }

    /**
     * 扩展信息：cacheResources 为需要预先缓存的图片地址
     */
    public static class Ext implements Serializable {

        /**
         * The nested class has its own version id because it is serialized as part of the room.
         */
        private static final long serialVersionUID = 1L;

        /**
         * May be null, since no default list is created.
         */
        private List<String> cacheResources;

        public List<String> getCacheResources() {
            return cacheResources;
        }

        public void setCacheResources(List<String> cacheResources) {
            this.cacheResources = cacheResources;
        }
    }
}

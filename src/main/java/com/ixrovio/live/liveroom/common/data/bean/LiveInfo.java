/*
 * Holds the live room state after entering: status, orientation, live type, stream list, anchor
 * profile, scene list, playback info and face-to-face link info. Fields are filled either through
 * setters or in bulk by valueOf, which reads a key-value map and changes only the keys it finds
 * with the expected type. valueOf returns the same instance, so it can be chained after
 * construction, and it never touches playbackInfo. The nested FaceAVLink is also Serializable, so
 * the whole object can be serialized together.
 */
package com.ixrovio.live.liveroom.common.data.bean;

import com.ixrovio.baselive.data.bean.PlaybackInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p> 进房后的直播信息：开播状态、横竖屏、拉流列表、主播信息与面对面连线信息
 */
public class LiveInfo implements Serializable {

    /**
     * A fixed id keeps serialized copies compatible when fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This field is a primitive, so it reads 0 until setStatus or valueOf sets it.
     */
    private int status;
    private boolean landscape;
    private int liveType;
    private String xBoxGameScene;
    private String enterCustomText;
    private String sonaRoomId;
    private List<PullStreamInfo> pullStreamInfoList;
    private int topCategoryId;
    private String anchorUid;
    private String anchorAvatar;
    private String anchorShowNo;
    private String anchorName;
    private String background;
    private FaceAVLink faceLinkEnterInfo;
    /**
     * The field is kept as an ArrayList, which is why valueOf copies any incoming List into a new
     * one.
     */
    private ArrayList<String> sceneList;
    /**
     * Only its setter can fill this field; valueOf does not.
     */
    private PlaybackInfo playbackInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getXBoxGameScene() {
        return xBoxGameScene;
    }

    public void setXBoxGameScene(String xBoxGameScene) {
        this.xBoxGameScene = xBoxGameScene;
    }

    public String getEnterCustomText() {
        return enterCustomText;
    }

    public void setEnterCustomText(String enterCustomText) {
        this.enterCustomText = enterCustomText;
    }

    public String getSonaRoomId() {
        return sonaRoomId;
    }

    public void setSonaRoomId(String sonaRoomId) {
        this.sonaRoomId = sonaRoomId;
    }

    public List<PullStreamInfo> getPullStreamInfoList() {
        return pullStreamInfoList;
    }

    public void setPullStreamInfoList(List<PullStreamInfo> pullStreamInfoList) {
        this.pullStreamInfoList = pullStreamInfoList;
    }

    public int getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(int topCategoryId) {
        this.topCategoryId = topCategoryId;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public String getAnchorShowNo() {
        return anchorShowNo;
    }

    public void setAnchorShowNo(String anchorShowNo) {
        this.anchorShowNo = anchorShowNo;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public FaceAVLink getFaceLinkEnterInfo() {
        return faceLinkEnterInfo;
    }

    public void setFaceLinkEnterInfo(FaceAVLink faceLinkEnterInfo) {
        this.faceLinkEnterInfo = faceLinkEnterInfo;
    }

    public ArrayList<String> getSceneList() {
        return sceneList;
    }

    public void setSceneList(ArrayList<String> sceneList) {
        this.sceneList = sceneList;
    }

    /**
     * 从进房回调的键值表读取同名字段，缺失或类型不符的字段保持原值
     */
    @SuppressWarnings("unchecked")
    public LiveInfo valueOf(Map<String, Object> map) {
        // A null map leaves every field unchanged and returns this instance.
        if (map == null) {
            return this;
        }
        // instanceof is false for a missing key or a null value, so the field keeps its old value.
        // Any Number is accepted, and intValue drops the fraction, so 2.7 becomes 2.
        if (map.get("status") instanceof Number) {
            status = ((Number) map.get("status")).intValue();
        }
        // Only a real Boolean is taken; a string such as true is ignored.
        if (map.get("landscape") instanceof Boolean) {
            landscape = (Boolean) map.get("landscape");
        }
        if (map.get("liveType") instanceof Number) {
            liveType = ((Number) map.get("liveType")).intValue();
        }
        if (map.get("topCategoryId") instanceof Number) {
            topCategoryId = ((Number) map.get("topCategoryId")).intValue();
        }
        // Each String key follows the same rule: a value of another type, or null, is skipped.
        if (map.get("xBoxGameScene") instanceof String) {
            xBoxGameScene = (String) map.get("xBoxGameScene");
        }
        if (map.get("enterCustomText") instanceof String) {
            enterCustomText = (String) map.get("enterCustomText");
        }
        if (map.get("sonaRoomId") instanceof String) {
            sonaRoomId = (String) map.get("sonaRoomId");
        }
        if (map.get("anchorUid") instanceof String) {
            anchorUid = (String) map.get("anchorUid");
        }
        if (map.get("anchorAvatar") instanceof String) {
            anchorAvatar = (String) map.get("anchorAvatar");
        }
        if (map.get("anchorShowNo") instanceof String) {
            anchorShowNo = (String) map.get("anchorShowNo");
        }
        if (map.get("anchorName") instanceof String) {
            anchorName = (String) map.get("anchorName");
        }
        if (map.get("background") instanceof String) {
            background = (String) map.get("background");
        }
        if (map.get("pullStreamInfoList") instanceof List) {
            // The list from the map is stored as the same object, so later changes to it also
            // appear here.
            pullStreamInfoList = (List<PullStreamInfo>) map.get("pullStreamInfoList");
        }
        if (map.get("sceneList") instanceof List) {
            // The list is copied into a new ArrayList, so later changes to the map's list do not
            // reach this field.
            sceneList = new ArrayList<>((List<String>) map.get("sceneList"));
        }
        // Only an already built FaceAVLink is taken; a value of any other type under this key is
        // ignored.
        if (map.get("faceLinkEnterInfo") instanceof FaceAVLink) {
            faceLinkEnterInfo = (FaceAVLink) map.get("faceLinkEnterInfo");
        }
        // Returning this allows chaining, as in new LiveInfo().valueOf(map).
        return this;
    }

    public PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }

    public void setPlaybackInfo(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    /**
     * 面对面连线信息：localMix 为本地混流，newFaceLink 为新版连线
     */
    public static class FaceAVLink implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * These boxed Booleans give three states, with null meaning the value was not given.
         */
        private Boolean hasFaceLink;
        private String pullUrl;
        private Boolean localMix;
        private Boolean newFaceLink;

        public Boolean getHasFaceLink() {
            return hasFaceLink;
        }

        public void setHasFaceLink(Boolean hasFaceLink) {
            this.hasFaceLink = hasFaceLink;
        }

        public String getPullUrl() {
            return pullUrl;
        }

        public void setPullUrl(String pullUrl) {
            this.pullUrl = pullUrl;
        }

        /**
         * Returns the boxed value, which may be null.
         */
        public Boolean isLocalMix() {
            return localMix;
        }

        public void setLocalMix(Boolean localMix) {
            this.localMix = localMix;
        }

        public Boolean getNewFaceLink() {
            return newFaceLink;
        }

        public void setNewFaceLink(Boolean newFaceLink) {
            this.newFaceLink = newFaceLink;
        }

        /**
         * Leaves all four fields null.
         */
        public FaceAVLink() {
        }

        /**
         * Sets the four fields in declaration order: hasFaceLink, pullUrl, localMix, newFaceLink.
         */
        public FaceAVLink(Boolean hasFaceLink, String pullUrl, Boolean localMix, Boolean newFaceLink) {
            this.hasFaceLink = hasFaceLink;
            this.pullUrl = pullUrl;
            this.localMix = localMix;
            this.newFaceLink = newFaceLink;
        }
    }
}

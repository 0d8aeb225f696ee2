/*
 * Carries the data for one share as plain fields, read and written through getters and setters
 * with no checks or defaults, so null means a field was not given. It is Serializable, and the
 * channel list is an ArrayList, which is Serializable too, so the whole object can go through Java
 * serialization. reset nulls every field, channels included, so one instance can be reused.
 */
package com.mivomex.common.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a share shows: page, picture and mini program fields, plus the live room it comes from and
 * the channels offered (all when empty).
 */
public class XxqShareInfo implements Serializable {

    /**
     * Title and description text; the class requires neither.
     */
    private String title;
    private String desc;
    private String icon;
    /**
     * Page link, then the picture as a remote url or a local file path.
     */
    private String webPageUrl;
    private String imgUrl;
    private String imgFilePath;
    /**
     * These three fields together describe the mini program part of the share.
     */
    private String miniProgramUserName;
    private String miniProgramPath;
    private String miniAppTitle;
    /**
     * The xxq fields hold the source, anchor uid, live room id, scheme and mini program avatar,
     * stored as strings without validation.
     */
    private String xxqSource;
    private String xxqAnchorUid;
    private String xxqLiveRoomId;
    private String xxqScheme;
    private String xxqMiniProgramAvatar;
    /**
     * Channels to offer; null or empty means all.
     */
    private ArrayList<String> xxqChannels;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }

    public void setImgFilePath(String imgFilePath) {
        this.imgFilePath = imgFilePath;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getMiniAppTitle() {
        return miniAppTitle;
    }

    public void setMiniAppTitle(String miniAppTitle) {
        this.miniAppTitle = miniAppTitle;
    }

    public String getXxqSource() {
        return xxqSource;
    }

    public void setXxqSource(String xxqSource) {
        this.xxqSource = xxqSource;
    }

    public String getXxqAnchorUid() {
        return xxqAnchorUid;
    }

    public void setXxqAnchorUid(String xxqAnchorUid) {
        this.xxqAnchorUid = xxqAnchorUid;
    }

    public String getXxqLiveRoomId() {
        return xxqLiveRoomId;
    }

    public void setXxqLiveRoomId(String xxqLiveRoomId) {
        this.xxqLiveRoomId = xxqLiveRoomId;
    }

    public String getXxqScheme() {
        return xxqScheme;
    }

    public void setXxqScheme(String xxqScheme) {
        this.xxqScheme = xxqScheme;
    }

    public String getXxqMiniProgramAvatar() {
        return xxqMiniProgramAvatar;
    }

    public void setXxqMiniProgramAvatar(String xxqMiniProgramAvatar) {
        this.xxqMiniProgramAvatar = xxqMiniProgramAvatar;
    }

    /**
     * Clears every field, so one instance can be filled for the next share.
     */
    public void reset() {
        // Every field must be listed here; one left out would carry its value into the next share.
        title = null;
        desc = null;
        icon = null;
        webPageUrl = null;
        imgUrl = null;
        imgFilePath = null;
        miniProgramUserName = null;
        miniProgramPath = null;
        miniAppTitle = null;
        xxqSource = null;
        xxqAnchorUid = null;
        xxqLiveRoomId = null;
        xxqScheme = null;
        xxqMiniProgramAvatar = null;
        xxqChannels = null;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's channels.
     */
    public ArrayList<String> getXxqChannels() {
        return xxqChannels;
    }

    public void setXxqChannels(ArrayList<String> xxqChannels) {
        // Keeps the caller's list by reference, so the caller's later changes show through.
        this.xxqChannels = xxqChannels;
    }
}

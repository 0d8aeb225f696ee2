/*
 * Holds the data for one share action as a plain mutable bean. Each of the twelve private fields
 * has a matching getter and setter with no checks, so every value stays null until set and is
 * returned exactly as given.
 */
package com.ixrovio.streaming.share;

import com.velvatra.share.model.BaseShareContent;

import java.io.File;
import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization; every field declared
 * here is a String or a File, and both of those types are serializable themselves.
 */
public class UniverseShareBean extends BaseShareContent implements Serializable {
    private String shareTitle;
    private String shareDescription;
    private String shareWebPageUrl;
    private String shareCover;
    private String shareIcon;
    /**
     * A share image can be given here as a local File and also as a URL in shareImageUrl; the bean
     * stores both independently and never chooses between them.
     */
    private File shareImageFile;
    private String shareImageUrl;
    private String audioUrl;
    /**
     * Kept as a pair with miniProgramPath, but nothing here requires both to be set together.
     */
    private String miniProgramUserName;
    private String miniProgramPath;
    private String shareSource;
    private String anchorUid;


    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareWebPageUrl() {
        return shareWebPageUrl;
    }

    public void setShareWebPageUrl(String shareWebPageUrl) {
        this.shareWebPageUrl = shareWebPageUrl;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareCover() {
        return shareCover;
    }

    public void setShareCover(String shareCover) {
        this.shareCover = shareCover;
    }

    public File getShareImageFile() {
        return shareImageFile;
    }

    /**
     * Stores the File reference as given, without checking that the file exists or is readable.
     */
    public void setShareImageFile(File shareImageFile) {
        this.shareImageFile = shareImageFile;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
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

    public String getShareSource() {
        return shareSource;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public String getAnchorUid() {
        return anchorUid;
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }
}

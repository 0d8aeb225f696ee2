/*
 * Holds the data for one reward animation: who sent which gift to whom, how many, and the media to
 * play. Several getters substitute defaults, so callers never see a null count or a repeat or
 * frame count below 1. The played flag marks whether the model has already been shown.
 */
package com.elralix.chatroom.ui.reward;

import com.elralix.chatroom.im.attachment.ConfessionCardAttachment;

import java.util.List;

public class RewardAnimationModel {
    private String senderName;
    private String receiverName;
    private String giftName;
    private String giftIcon;
    private String count;
    private int repeatTimes;
    private int frameCount;
    private String effectUrl;
    private String banner;
    private List<String> imageUrls;
    private int comboIndex;

    /**
     * Starts false and changes only through setPlayed.
     */
    private boolean played = false;

    /**
     * Public and read directly; hasAttachment is the null check for it.
     */
    public ConfessionCardAttachment attachment;

    public boolean hasAttachment() {
        return attachment != null;
    }

    public int getComboIndex() {
        return comboIndex;
    }

    public void setComboIndex(int comboIndex) {
        this.comboIndex = comboIndex;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getCount() {
        // A null count reads as "0", so callers can display or parse the result without a null
        // check.
        if (count == null) {
            return "0";
        } else {
            return count;
        }
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getRepeatTimes() {
        // Zero or negative values, including the unset default, read as 1: both 0 and -3 give 1.
        return repeatTimes > 0 ? repeatTimes : 1;
    }

    public void setRepeatTimes(int repeatTimes) {
        this.repeatTimes = repeatTimes;
    }

    public int getFrameCount() {
        // Uses the same clamp as the repeat count: an unset frame count of 0 reads as 1.
        return frameCount > 0 ? frameCount : 1;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}

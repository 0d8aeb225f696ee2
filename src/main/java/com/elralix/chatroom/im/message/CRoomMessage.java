/*
 * Abstract base for chat-room list items. Subclasses fill the protected fields (identity, content
 * spans, attachment, bubble image) in their constructors or in dispatch, and set ready to say
 * whether the item can be shown. The adapter chooses a layout through getItemType from
 * MultiItemEntity. The hooks getEmotionUrl and getResultList return null here and are overridden
 * by the emoji message.
 */
package com.elralix.chatroom.im.message;

import android.text.SpannableStringBuilder;

import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.imservice.attchment.CustomAttachment;

import java.util.List;

public abstract class CRoomMessage implements MultiItemEntity {

    protected String sessionId;
    protected String uid;
    protected String accId;
    protected String avatar;
    protected String nickname;

    protected SpannableStringBuilder spanText;

    protected Object payload;

    protected SpannableStringBuilder content;

    protected SpannableStringBuilder secondaryText;
    protected CustomAttachment attachment;
    protected String bubbleImg;

    /**
     * Defaults to false; items that never set it and don't override isReady stay hidden.
     */
    protected boolean ready = false;

    protected boolean showAvatar = true;

    /**
     * Private, unlike the other flags, so subclasses change it only through setFlagged.
     */
    private boolean flagged = false;

    protected boolean pinned = false; // 是否置顶

    protected boolean highlighted = false; // 是否高亮显示


    public CustomAttachment getAttachment() {
        return attachment;
    }

    public String getEmotionUrl() {
        return null;
    }


    public List<String> getResultList() {
        return null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        // A null uid is replaced by an empty string and stored, so getUid never returns null.
        if (uid == null) {
            uid = "";
        }
        return uid;
    }

    public String getAccId() {
        return accId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    public SpannableStringBuilder getSpanText() {
        return spanText;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Returns the same span as getContent.
     */
    public SpannableStringBuilder getDisplayContent() {
        return content;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isShowAvatar() {
        return showAvatar;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getBubbleImg() {
        return bubbleImg;
    }

    public void setBubbleImg(String bubbleImg) {
        this.bubbleImg = bubbleImg;
    }
}

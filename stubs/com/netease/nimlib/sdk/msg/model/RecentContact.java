// Stand-in for the NIM SDK's recent contact: the latest message of one session and its unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * Unlike the NIM SDK's interface, which the SDK keeps current, this changes only through its
 * setters: sender, content, type and attachment read through to the message last given to
 * setRecentMessage (null before one, time 0), whose status is copied once.
 */
public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private IMMessage recent;
    private MsgStatusEnum msgStatus;
    private int unreadCount;
    private Map<String, Object> extension;
    private long tag;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Makes the message the session's latest one. */
    public void setRecentMessage(IMMessage message) {
        recent = message;
        msgStatus = message.getStatus();
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getFromAccount() {
        return recent == null ? null : recent.getFromAccount();
    }

    public String getFromNick() {
        return recent == null ? null : recent.getFromNick();
    }

    public String getRecentMessageId() {
        return recent == null ? null : recent.getUuid();
    }

    public MsgTypeEnum getMsgType() {
        return recent == null ? null : recent.getMsgType();
    }

    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MsgStatusEnum msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getContent() {
        return recent == null ? null : recent.getContent();
    }

    public long getTime() {
        return recent == null ? 0 : recent.getTime();
    }

    public MsgAttachment getAttachment() {
        return recent == null ? null : recent.getAttachment();
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }
}

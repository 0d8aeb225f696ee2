/*
 * Describes one recent conversation entry: the other party, the last message with its type,
 * status, content and time, the unread count, a draft, pin and do-not-disturb flags, team @ text
 * and an extension map. Through this interface only the unread count, pin flag, send status,
 * message status and extension can be changed. It is Serializable, so implementations must keep
 * their fields serializable.
 */
package com.velvatra.imservice.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.ContactUser;

import java.io.Serializable;
import java.util.Map;

public interface RecentContact extends Serializable {

    /**
     * typeDefault holds 0 and typeCustom 1000; both are static but not final, so any code can
     * reassign them.
     */
    public static class Type {
        public static int typeDefault = 0;
        public static int typeCustom = 1000;
    }

    void clearUnreadCount();

    String getAnotherAvatar();

    String getAnotherName();

    MsgAttachment getAttachment();

    String getContactId();

    int getContactSetType();

    int getContactType();

    String getContent();

    @Nullable
    String getDraft();

    Map<String, Object> getExtension();

    String getFromAccount();

    String getFromNick();

    IMessage getLastMessage();

    int getMsgSendStatus();

    MsgStatusEnum getMsgStatus();

    MsgTypeEnum getMsgType();

    String getRecentMessageId();

    SessionTypeEnum getSessionType();

    int getSetType();

    @Nullable
    String getTeamAtMsg();

    long getTime();

    int getUnreadCount();

    @NonNull
    ContactUser getUser();

    boolean isNoDisturb();

    boolean isTop();

    String lastContent();

    boolean msgHasRead();

    void setExtension(Map<String, Object> map);

    void setIsTop(boolean isTop);

    void setMsgSendStatus(int status);

    void setMsgStatus(MsgStatusEnum msgStatusEnum);
}

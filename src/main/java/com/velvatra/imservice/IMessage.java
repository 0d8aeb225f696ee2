/*
 * Message contract shared by backends: the abstract members cover identity, session, sender,
 * status, direction, content, time, attachment and extensions, while the rest have defaults
 * returning null, false or 0 or doing nothing. With a default in place a caller cannot tell an
 * unsupported feature from a real zero or false, and a setter whose default is a no-op drops the
 * value, so the matching getter keeps returning its default.
 */
package com.velvatra.imservice;

import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.AntiSpamOption;
import com.velvatra.imservice.model.CustomMessageConfig;
import com.velvatra.imservice.model.MemberPushOption;

import java.io.Serializable;
import java.util.Map;

/**
 * 一条消息：云信消息、本地库消息与长连消息都以此描述；
 * 只有部分实现支持的项给出默认值
 */
public interface IMessage extends Serializable {

    String getUuid();

    boolean isTheSame(IMessage message);

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromNick();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getStatus();

    void setStatus(MsgStatusEnum status);

    MsgDirectionEnum getDirect();

    void setDirect(MsgDirectionEnum direct);

    String getContent();

    void setContent(String content);

    long getTime();

    String getFromAccount();

    void setFromAccount(String account);

    MsgAttachment getAttachment();

    void setAttachment(MsgAttachment attachment);

    AttachStatusEnum getAttachStatus();

    void setAttachStatus(AttachStatusEnum status);

    CustomMessageConfig getConfig();

    void setConfig(CustomMessageConfig config);

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> extension);

    Map<String, Object> getLocalExtension();

    void setLocalExtension(Map<String, Object> extension);

    /**
     * Required to read, but setPushPayload below defaults to a no-op, so a payload set on such an
     * implementation is not kept.
     */
    Map<String, Object> getPushPayload();

    boolean isRemoteRead();

    void setNIMAntiSpamOption(AntiSpamOption option);

    String getYxMessageId();

    /**
     * getPushContent stays null unless overridden, whatever setPushContent was given.
     */
    default String getPushContent() {
        return null;
    }

    default void setPushContent(String pushContent) {
    }

    default void setPushPayload(Map<String, Object> payload) {
    }

    default MemberPushOption getMemberPushOption() {
        return null;
    }

    default void setMemberPushOption(MemberPushOption option) {
    }

    /**
     * By default no ack is needed, none has been sent and both team ack counts are 0.
     */
    default boolean needMsgAck() {
        return false;
    }

    default void setMsgAck() {
    }

    default boolean hasSendAck() {
        return false;
    }

    default int getTeamMsgAckCount() {
        return 0;
    }

    default int getTeamMsgUnAckCount() {
        return 0;
    }

    default int getFromClientType() {
        return 0;
    }

    default AntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    default void setClientAntiSpam(boolean clientAntiSpam) {
    }

    default void setForceUploadFile(boolean forceUploadFile) {
    }

    default boolean isInBlackList() {
        return false;
    }

    default int getMsgReadState() {
        return 0;
    }

    default void setMsgReadState(int state) {
    }

    default int getMsgSendState() {
        return 0;
    }

    default void setMsgSendState(int state) {
    }

    default int getMsgAttachState() {
        return 0;
    }

    default void setMsgAttachState(int status) {
    }

    /**
     * By default the database id is the uuid, so the two match unless an implementation overrides
     * this.
     */
    default String getDbMsgId() {
        return getUuid();
    }

    default boolean isRealTime() {
        return false;
    }

    /**
     * Parent type defaults to 0 and its setter drops the value; the same holds for read, send and
     * attach state.
     */
    default int getParentType() {
        return 0;
    }

    default void setParentType(int parentType) {
    }

    default int getChannelType() {
        return 0;
    }

    /**
     * getTag returns null and setTag drops the tag unless an implementation keeps it.
     */
    default Object getTag() {
        return null;
    }

    default void setTag(Object tag) {
    }
}

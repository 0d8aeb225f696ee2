/*
 * A mutable holder for an IM message: setters fill the sender, receiver, session, ids, time, type,
 * status, content and an extension map, and the XxqIMessage getters hand them back unchanged. Only
 * two getters compute anything. getMsgType replaces an unset type with MessageType.undef.
 * getExtension turns the extension map into a JSON string on each call, after giving
 * PatchDispatcher the chance to answer first.
 */
package com.ixrovio.im.msg.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.msg.msg.content.MessageContent;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.base.JsonUtil;

import java.util.Map;

public class IMessageImpl implements XxqIMessage {
    /**
     * Typed only as Object, so readers must cast it to whatever the caller stored.
     */
    private Object customContent;
    private MessageType mMsgType;
    private MessageContent mContent;
    private String mFromUserId;
    private String mFromName;
    private String mFromAvatar;
    private String mToUserId;
    private String mToNickName;
    private String mToAvatar;
    private String mSessionId;
    private String mMessageId;
    private String mMessageTag;// 本地消息的唯一标示
    /**
     * Zero until setMessageTime is called; no clock is read here.
     */
    private long mMessageTime = 0;
    /**
     * Stored by reference in setExtension, so later changes to the caller's map appear in the next
     * getExtension result.
     */
    private Map<String, Object> mExtMap;
    /**
     * Starts as sending and changes only through setMessageStatus.
     */
    private MessageStatus mMessageStatus = MessageStatus.sending;
    private String mThirdParty;
    @Override
    public MessageContent getContent() {
        return mContent;
    }

    @Override
    public Object getCustomContent() {
        return customContent;
    }

    @Override
    public String getExtension() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9557, 0);
        if( patchResult.isSupported){
            return (String) patchResult.result;
        }
        AppMethodBeat.i(11867);
        // Serialized fresh on every call rather than cached, so the string reflects the map at
        // call time.
        String json = JsonUtil.toJsonString(mExtMap);
        AppMethodBeat.o(11867);
        return json;
    }

    @Override
    public String getFromAvatar() {
        return mFromAvatar;
    }

    @Override
    public String getFromName() {
        return mFromName;
    }

    @Override
    public String getFromUserId() {
        return mFromUserId;
    }

    @Override
    public String getLocalMessageId() {
        return mMessageTag;
    }

    @Override
    public String getMessageId() {
        return mMessageId;
    }

    @Override
    public long getMessageTime() {
        return mMessageTime;
    }

    @Override
    public MessageStatus getMsgStatus() {
        return mMessageStatus;
    }

    @Override
    public MessageType getMsgType() {
        // Never returns null, because an unset or null-assigned type reads as undef. Example:
        // setMessageType(null) followed by getMsgType() gives MessageType.undef.
        return mMsgType != null ? mMsgType : MessageType.undef;
    }

    @Override
    public String getSessionId() {
        return mSessionId;
    }

    @Override
    public String getThirdParty() {
        return mThirdParty;
    }

    @Override
    public String getToAvatar() {
        return mToAvatar;
    }

    @Override
    public String getToNickName() {
        return mToNickName;
    }

    @Override
    public String getToUserId() {
        return mToUserId;
    }

    public void setContent(MessageContent content) {
        this.mContent = content;
    }

    public void setCustomContent(Object customContent) {
        this.customContent = customContent;
    }

    public void setExtension(Map<String, Object> extension) {
        this.mExtMap = extension;
    }

    public void setFromAvatar(String fromAvatar) {
        mFromAvatar = fromAvatar;
    }

    public void setFromName(String fromName) {
        mFromName = fromName;
    }

    public void setFromUserId(String fromUserId) {
        mFromUserId = fromUserId;
    }

    /**
     * Writes mMessageTag, the field that getLocalMessageId returns; the accessor names and the
     * field name differ.
     */
    public void setLocalMessageId(String messageTag) {
        mMessageTag = messageTag;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public void setMessageStatus(MessageStatus status) {
        mMessageStatus = status;
    }

    public void setMessageTime(long messageTime) {
        mMessageTime = messageTime;
    }

    public void setMessageType(MessageType msgType) {
        mMsgType = msgType;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public void setThirdParty(String thirdParty) {
        mThirdParty = thirdParty;
    }

    public void setToAvatar(String toAvatar) {
        mToAvatar = toAvatar;
    }

    public void setToNickName(String toNickName) {
        mToNickName = toNickName;
    }

    public void setToUserId(String toUserId) {
        mToUserId = toUserId;
    }
}

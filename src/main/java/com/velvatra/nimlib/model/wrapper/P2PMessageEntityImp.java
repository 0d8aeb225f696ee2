/*
 * Adapts one stored P2P MessageEntity row to the IMessage interface. Getters read entity fields
 * directly. Attachment, attach status and remote extension are parsed from the entity once and
 * cached in fields, so setters for those replace the cache. setStatus writes the new read or send
 * state into the entity and then reports it by uuid to IMService's message service. Many IMessage
 * members, such as the push, ack, anti-spam and local-extension ones, are fixed stubs that return
 * null, false, zero or empty values and ignore input.
 */
package com.velvatra.nimlib.model.wrapper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.entitybuilder.MessageEntityBuilder;
import com.elralix.imdb.util.AccountUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.imdb.util.MessageUtil;
import com.velvatra.imservice.IMService;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.MsgDirectionEnum;
import com.velvatra.imservice.constant.MsgStatusEnum;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.model.AntiSpamOption;
import com.velvatra.imservice.model.CustomMessageConfig;
import com.velvatra.imservice.model.MemberPushOption;
import com.velvatra.nimlib.attachment.AudioAttachmentImpl;
import com.velvatra.nimlib.attachment.ImageAttachmentImpl;
import com.velvatra.nimlib.attachment.LocationAttachmentImpl;
import com.velvatra.nimlib.parser.BaseAttachmentParser;

import java.util.HashMap;
import java.util.Map;

public class P2PMessageEntityImp implements IMessage {
    private final String TAG = "P2PMessageEntityImp";
    private MessageEntity entity;
    /**
     * Lazily built by getAttachment from msgContent, or set directly through setAttachment.
     */
    private MsgAttachment attachment;
    /**
     * Cache for getRemoteExtension; null means ext has not been parsed yet.
     */
    private Map<String, Object> remoteExtension = null;
    /**
     * Cache for getAttachStatus; once filled, later changes to entity.attachStatus are not seen.
     */
    private AttachStatusEnum attachStatus = null;

    /**
     * The entity reference is held, not copied, so the setters below mutate the caller's
     * MessageEntity.
     */
    public P2PMessageEntityImp(MessageEntity entity) {
        this.entity = entity;
    }

    @Override
    public String getUuid() {
        AppMethodBeat.i(29074);
        String msgId = entity.msgId;
        AppMethodBeat.o(29074);
        return msgId;
    }

    @Override
    public boolean isTheSame(IMessage target) {
        AppMethodBeat.i(29073);
        // Matches by uuid first, then by yxMessageId; an id counts only when it is non-empty on
        // both sides, e.g. uuids "a" and "" are skipped, and matching non-empty yx ids still give
        // true.
        if (!TextUtils.isEmpty(target.getUuid()) && !TextUtils.isEmpty(getUuid())
                && TextUtils.equals(target.getUuid(), getUuid())) {
            AppMethodBeat.o(29073);
            return true;
        }
        if (!TextUtils.isEmpty(target.getYxMessageId()) && !TextUtils.isEmpty(getYxMessageId())
                && TextUtils.equals(target.getYxMessageId(), getYxMessageId())) {
            AppMethodBeat.o(29073);
            return true;
        }
        AppMethodBeat.o(29073);
        return false;
    }

    @Override
    public String getSessionId() {
        AppMethodBeat.i(29074);
        String sessionId = entity.sessionId;
        AppMethodBeat.o(29074);
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return SessionTypeEnum.P2P;
    }

    @Override
    public String getFromNick() {
        AppMethodBeat.i(29074);
        // An empty sender id is only logged; the nickname lookup still proceeds.
        if (TextUtils.isEmpty(entity.senderAccId)) {
            IMDBLogUtil.log(TAG, "getFromNick s accId null : " + entity.msgId);
        }
        // Own messages take the current account's nickname; others take the nickname stored in the
        // entity's ext JSON.
        String s = MessageUtil.isSelfMessage(entity) ? AccountUtil.getNickname() : getOtherNickname();
        AppMethodBeat.o(29074);
        return s;
    }

    private String getOtherNickname() {
        AppMethodBeat.i(29074);
        if (TextUtils.isEmpty(entity.ext)) {
            AppMethodBeat.o(29074);
            return "";
        }
        JSONObject jsonObject = JSON.parseObject(entity.ext);
        // A missing nickname key gives null rather than "".
        String s = jsonObject.getString("nickname");
        AppMethodBeat.o(29074);
        return s;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        AppMethodBeat.i(29075);
        MsgTypeEnum mte = MsgTypeEnum.msgTypeOfValue(entity.msgType);
        AppMethodBeat.o(29075);
        return mte;
    }

    @Override
    public MsgStatusEnum getStatus() {
        AppMethodBeat.i(29076);
        // A read flag of 1 wins in both directions; otherwise outgoing messages map the stored
        // msgSendState through statusOfValue, and incoming messages always report success.
        if (getDirect() == MsgDirectionEnum.Out) {
            if (entity.msgReadState == 1) {
                MsgStatusEnum msgStatusEnum = MsgStatusEnum.read;
                AppMethodBeat.o(29076);
                return msgStatusEnum;
            }
            MsgStatusEnum mse = MsgStatusEnum.statusOfValue(entity.msgSendState);
            AppMethodBeat.o(29076);
            return mse;
        }
        if (entity.msgReadState == 1) {
            MsgStatusEnum msgStatusEnum = MsgStatusEnum.read;
            AppMethodBeat.o(29076);
            return msgStatusEnum;
        }
        MsgStatusEnum msgStatusEnum = MsgStatusEnum.success;
        AppMethodBeat.o(29076);
        return msgStatusEnum;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        AppMethodBeat.i(29077);
        // read sets msgReadState to 1 and unread sets it to 0; the entity is updated before the
        // message service is notified by uuid.
        if (status == MsgStatusEnum.unread || status == MsgStatusEnum.read) {
            entity.msgReadState = status == MsgStatusEnum.read ? 1 : 0;
            IMService.getInstance().getMessageService().updateReadStatus(getUuid(), status);
        } else if (status == MsgStatusEnum.sending || status == MsgStatusEnum.success || status == MsgStatusEnum.fail) {
            fillSendState(entity, status);
            IMService.getInstance().getMessageService().updateSendStatus(getUuid(), status);
        }
        AppMethodBeat.o(29077);
    }

    private void fillSendState(MessageEntity entity, MsgStatusEnum status) {
        // Maps sending, success and fail to msgSendState 0, 1 and 2; other statuses leave the
        // field unchanged.
        if (status == MsgStatusEnum.sending) {
            entity.msgSendState = 0;
        } else if (status == MsgStatusEnum.success) {
            entity.msgSendState = 1;
        } else if (status == MsgStatusEnum.fail) {
            entity.msgSendState = 2;
        }
    }

    @Override
    public String getYxMessageId() {
        AppMethodBeat.i(29074);
        String yxMessageId = entity.yxMessageId;
        AppMethodBeat.o(29074);
        return yxMessageId;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        AppMethodBeat.i(29078);
        if (TextUtils.isEmpty(entity.senderAccId)) {
            IMDBLogUtil.log(TAG, "getDirect s uid null : " + entity.msgId);
        }
        // Direction is derived from the sender each call via isSelfMessage: own messages are Out,
        // all others In.
        MsgDirectionEnum mde = MessageUtil.isSelfMessage(entity) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        AppMethodBeat.o(29078);
        return mde;
    }

    @Override
    public String getContent() {
        AppMethodBeat.i(29074);
        // Only text messages carry readable content: msgContent is parsed as JSON and its msg key
        // returned, e.g. {"msg":"hi"} gives "hi"; every other type, or a text message without msg,
        // returns null.
        if (entity.msgType == MsgTypeEnum.text.getValue()) {
            JSONObject object = JSON.parseObject(entity.msgContent);
            if (object.containsKey("msg")) {
                String s = object.getString("msg");
                AppMethodBeat.o(29074);
                return s;
            }
        }
        AppMethodBeat.o(29074);
        return null;
    }

    @Override
    public void setContent(String s) {
        AppMethodBeat.i(29079);
        AppMethodBeat.o(29079);
    }

    @Override
    public long getTime() {
        return entity.msgTimestamp;
    }

    @Override
    public String getFromAccount() {
        AppMethodBeat.i(29074);
        String senderAccId = entity.senderAccId;
        AppMethodBeat.o(29074);
        return senderAccId;
    }

    @Override
    public void setFromAccount(String s) {
        AppMethodBeat.i(29079);
        // Only a value equal to the current account id is applied, rewriting the sender as the
        // current user and swapping the user info in ext through MessageEntityBuilder; any other
        // value is ignored.
        if (TextUtils.equals(s, AccountUtil.getAccId())) {
            entity.senderAccId = s;
            entity.senderUid = AccountUtil.getUid();
            entity.ext = MessageEntityBuilder.swapUserInfoJson(entity.ext);
        }
        AppMethodBeat.o(29079);
    }

    @Override
    public MsgAttachment getAttachment() {
        AppMethodBeat.i(29080);
        // Returns the cached attachment without reparsing; a null cache, including one left by a
        // type with no mapping, means the parse runs again on the next call.
        if (attachment != null) {
            MsgAttachment msgAttachment = attachment;
            AppMethodBeat.o(29080);
            return msgAttachment;
        }

        // This parse runs outside the try, so malformed msgContent throws out of the method.
        // Exceptions inside the switch are logged and leave the attachment null.
        JSONObject object = JSONObject.parseObject(entity.msgContent);
        try {
            // msgType picks the attachment kind; missing numeric keys read as 0 through fastjson's
            // get*Value methods.
            switch (entity.msgType) {
                case 1: // image
                    ImageAttachment imageAttachment = new ImageAttachment();
                    imageAttachment.setWidth(object.getIntValue("w"));
                    imageAttachment.setHeight(object.getIntValue("h"));
                    imageAttachment.setUrl(object.getString("url"));
                    imageAttachment.setPath(object.getString("path"));
                    this.attachment = new ImageAttachmentImpl(imageAttachment);
                    break;
                case 4: // location
                    LocationAttachment locationAttachment = new LocationAttachment();
                    // title is preferred as the address; address is read only when no title key
                    // exists.
                    if (object.containsKey("title")) {
                        locationAttachment.setAddress(object.getString("title"));
                    } else {
                        locationAttachment.setAddress(object.getString("address"));
                    }
                    locationAttachment.setLatitude(object.getDoubleValue("lat"));
                    locationAttachment.setLongitude(object.getDoubleValue("lng"));
                    this.attachment = new LocationAttachmentImpl(locationAttachment);
                    break;
                case 2: // audio
                    AudioAttachment audioAttachment = new AudioAttachment();
                    audioAttachment.setDuration(object.getLongValue("dur"));
                    audioAttachment.setUrl(object.getString("url"));
                    audioAttachment.setPath(object.getString("path"));
                    this.attachment = new AudioAttachmentImpl(audioAttachment);
                    break;
                case 100: // custom
                    // Custom messages are delegated to BaseAttachmentParser, which receives this
                    // message together with the raw msgContent.
                    this.attachment = BaseAttachmentParser.getInstance().parse(this, entity.msgContent);
                default:
                    break;
            }
        } catch (Exception e) {
            IMDBLogUtil.log(TAG, "getAttachment parse error : " + entity.msgId + " " + e);
        }
        MsgAttachment msgAttachment = attachment;
        AppMethodBeat.o(29080);
        return msgAttachment;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        // Replaces the cache, so later getAttachment calls return this value instead of parsing
        // msgContent; the entity is not changed.
        this.attachment = attachment;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        if (attachStatus != null) {
            return attachStatus;
        }

        // Maps stored codes 1 to 4 onto transferring, transferred, fail and cancel; any other
        // code, including 0, becomes def.
        switch (entity.attachStatus) {
            case 1:
                attachStatus = AttachStatusEnum.transferring;
                break;
            case 2:
                attachStatus = AttachStatusEnum.transferred;
                break;
            case 3:
                attachStatus = AttachStatusEnum.fail;
                break;
            case 4:
                attachStatus = AttachStatusEnum.cancel;
                break;
            default:
                attachStatus = AttachStatusEnum.def;
                break;
        }
        return attachStatus;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatus) {
        // Only the cache changes; entity.attachStatus keeps its stored value.
        this.attachStatus = attachStatus;
    }

    @Override
    public boolean isInBlackList() {
        AppMethodBeat.i(29083);
        AppMethodBeat.o(29083);
        return false;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        AppMethodBeat.i(29081);
        // Parsed once from ext, with an empty ext yielding a fresh HashMap; the same map object is
        // returned on later calls, so edits to it show here but do not reach entity.ext until
        // setRemoteExtension is called.
        if (remoteExtension == null) {
            remoteExtension = TextUtils.isEmpty(entity.ext) ? new HashMap<String, Object>() : JSON.parseObject(entity.ext);
        }
        Map<String, Object> map = remoteExtension;
        AppMethodBeat.o(29081);
        return map;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        AppMethodBeat.i(29082);
        // A null or empty map clears ext to "", otherwise ext becomes the map's JSON text; after
        // passing null the cache is null again, so the next getRemoteExtension re-reads the now
        // empty ext and returns a new empty HashMap.
        this.remoteExtension = remoteExtension;
        if (remoteExtension == null || remoteExtension.isEmpty()) {
            entity.ext = "";
        } else {
            entity.ext = JSON.toJSONString(this.remoteExtension);
        }
        AppMethodBeat.o(29082);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        AppMethodBeat.i(29081);
        AppMethodBeat.o(29081);
        // A new empty map on each call; nothing from setLocalExtension is kept.
        return new HashMap<>();
    }

    @Override
    public void setLocalExtension(Map<String, Object> map) {
        AppMethodBeat.i(29082);
        AppMethodBeat.o(29082);
    }

    @Override
    public String getPushContent() {
        // Push content and payload are not stored: both getters return null and both setters
        // ignore their input.
        AppMethodBeat.i(29074);
        AppMethodBeat.o(29074);
        return null;
    }

    @Override
    public void setPushContent(String s) {
        AppMethodBeat.i(29079);
        AppMethodBeat.o(29079);
    }

    @Override
    public Map<String, Object> getPushPayload() {
        AppMethodBeat.i(29081);
        AppMethodBeat.o(29081);
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> map) {
        AppMethodBeat.i(29082);
        AppMethodBeat.o(29082);
    }

    @Override
    public boolean isRemoteRead() {
        AppMethodBeat.i(29083);
        // True only for outgoing messages whose msgReadState is 1; incoming read messages return
        // false.
        boolean b = getDirect() == MsgDirectionEnum.Out && entity.msgReadState == 1;
        AppMethodBeat.o(29083);
        return b;
    }

    @Override
    public boolean needMsgAck() {
        // Acks are not modeled: both ack queries return false and setMsgAck does nothing.
        AppMethodBeat.i(29083);
        AppMethodBeat.o(29083);
        return false;
    }

    @Override
    public boolean hasSendAck() {
        AppMethodBeat.i(29083);
        AppMethodBeat.o(29083);
        return false;
    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public void setClientAntiSpam(boolean antiSpam) {

    }

    /**
     * Anti-spam option, member push option and message config always read as null, and their
     * setters discard the value.
     */
    @Override
    public AntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(AntiSpamOption antiSpamOption) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {

    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {

    }

    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public void setDirect(MsgDirectionEnum direct) {

    }

    @Override
    public void setForceUploadFile(boolean isForceUpload) {

    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }
}

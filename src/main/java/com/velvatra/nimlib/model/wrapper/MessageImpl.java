/*
 * Wraps one SDK IMMessage behind the app's IMessage interface, so callers don't touch SDK message
 * types directly. Most reads and writes go straight through to the wrapped message. Enums are
 * translated by matching their integer values, and option objects are converted through
 * ConvertUtils. Two pieces of state live in the wrapper itself: a sender account that overrides
 * the message's own, and a lazily copied remote extension map. A null wrapped message is
 * tolerated: getters fall back to an empty string, zero, false, null or a default enum, and
 * setters skip the message.
 */
package com.velvatra.nimlib.model.wrapper;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.model.IMMessage;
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
import com.velvatra.nimlib.utils.AttachmentUtil;
import com.velvatra.nimlib.utils.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 对 IMMessage 的包装和转换
 */
public class MessageImpl implements IMessage {

    // 一个 MessageImpl 实例和一个 IMMessage mMsg 对应
    private IMMessage mMsg;

    /**
     * This is the sender account set through setFromAccount. When it is non-empty, getFromAccount
     * returns it in preference to the wrapped message's value, even when there is no wrapped
     * message.
     */
    private String fromAccount;

    /**
     * 扩展字段
     */
    private Map<String, Object> remoteExtension = null;

    /**
     * msg may be null; the wrapper then answers with fallback values instead of throwing.
     */
    public MessageImpl(IMMessage msg) {
        mMsg = msg;
    }

    /**
     * Returns the exact instance given to the constructor, which may be null.
     */
    public IMMessage getMessage() {
        return mMsg;
    }

    /**
     * 获取IMMessage的Uuid；
     */
    @Override
    public String getUuid() {
        AppMethodBeat.i(29038);
        // A missing message yields an empty string rather than null.
        String result = mMsg == null ? "" : mMsg.getUuid();
        AppMethodBeat.o(29038);
        return result;
    }

    @Override
    public boolean isTheSame(IMessage msg) {
        AppMethodBeat.i(29039);
        // Every return path first calls AppMethodBeat.o with the same number as the opening i
        // call. Any new early return added here must keep that pairing.
        if (mMsg == null) {
            AppMethodBeat.o(29039);
            return false;
        }

        if (msg instanceof MessageImpl) {
            // Two wrappers are compared by handing both wrapped SDK messages to the SDK's own
            // isTheSame.
            boolean result = mMsg.isTheSame(((MessageImpl) msg).mMsg);
            AppMethodBeat.o(29039);
            return result;
        }

        // 与 P2PMessageEntityImp 比较云信消息 id
        if (msg instanceof P2PMessageEntityImp) {
            P2PMessageEntityImp entity = (P2PMessageEntityImp) msg;
            // The emptiness check keeps an entity without an id from matching: if the uuid were ""
            // and the id were "", TextUtils.equals alone would report them as equal. Any other
            // argument type falls through to false.
            if (!TextUtils.isEmpty(entity.getYxMessageId()) && TextUtils.equals(mMsg.getUuid(), entity.getYxMessageId())) {
                AppMethodBeat.o(29039);
                return true;
            }
        }

        AppMethodBeat.o(29039);
        return false;
    }

    /**
     * 获取IMMessage的SessionId；
     */
    @Override
    public String getSessionId() {
        AppMethodBeat.i(29038);
        String result = mMsg == null ? "" : mMsg.getSessionId();
        AppMethodBeat.o(29038);
        return result;
    }

    /**
     * 获取IMMessage的SessionType；
     */
    @Override
    public SessionTypeEnum getSessionType() {
        AppMethodBeat.i(29040);
        // A missing message or session type maps to None, not null.
        if (mMsg == null || mMsg.getSessionType() == null) {
            SessionTypeEnum result = SessionTypeEnum.None;
            AppMethodBeat.o(29040);
            return result;
        }

        // The conversion matches on the integer value, so the app enum must cover every value the
        // SDK can return. What happens for an unknown value is decided by typeOfValue.
        SessionTypeEnum result = SessionTypeEnum.typeOfValue(mMsg.getSessionType().getValue());
        AppMethodBeat.o(29040);
        return result;
    }

    /**
     * 获取IMMessage的FromNick；
     */
    @Override
    public String getFromNick() {
        AppMethodBeat.i(29038);
        String result = mMsg == null ? "" : mMsg.getFromNick();
        AppMethodBeat.o(29038);
        return result;
    }

    /**
     * 获取IMMessage的MsgType；
     */
    @Override
    public MsgTypeEnum getMsgType() {
        AppMethodBeat.i(29041);
        // As with the session type, a missing value falls back to a default (undef) and the match
        // goes by integer value.
        if (mMsg == null || mMsg.getMsgType() == null) {
            MsgTypeEnum result = MsgTypeEnum.undef;
            AppMethodBeat.o(29041);
            return result;
        }

        MsgTypeEnum result = MsgTypeEnum.msgTypeOfValue(mMsg.getMsgType().getValue());
        AppMethodBeat.o(29041);
        return result;
    }

    /**
     * 获取IMMessage的Status；
     */
    @Override
    public MsgStatusEnum getStatus() {
        AppMethodBeat.i(29042);
        // Unlike the session and message types, a missing status gives null, so callers must check
        // the result before use.
        if (mMsg == null || mMsg.getStatus() == null) {
            AppMethodBeat.o(29042);
            return null;
        }

        MsgStatusEnum result = MsgStatusEnum.statusOfValue(mMsg.getStatus().getValue());
        AppMethodBeat.o(29042);
        return result;
    }

    /**
     * 设置IMMessage的Status；
     */
    @Override
    public void setStatus(MsgStatusEnum status) {
        AppMethodBeat.i(29043);
        if (mMsg != null) {
            // A null status is forwarded to the SDK message as null rather than being ignored. Any
            // other status is mapped by its integer value.
            mMsg.setStatus(status == null ? null : com.netease.nimlib.sdk.msg.constant.MsgStatusEnum.statusOfValue(status.getValue()));
        }
        AppMethodBeat.o(29043);
    }

    /**
     * 获取IMMessage的Direct；
     */
    @Override
    public MsgDirectionEnum getDirect() {
        AppMethodBeat.i(29044);
        // A missing direction also yields null, not a default.
        if (mMsg == null || mMsg.getDirect() == null) {
            AppMethodBeat.o(29044);
            return null;
        }

        MsgDirectionEnum result = MsgDirectionEnum.directionOfValue(mMsg.getDirect().getValue());
        AppMethodBeat.o(29044);
        return result;
    }

    @Override
    public void setDirect(MsgDirectionEnum direction) {
        AppMethodBeat.i(29045);
        if (mMsg != null) {
            // The direction is converted the same way as the status, and null is forwarded as
            // null.
            mMsg.setDirect(direction == null ? null : com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum.directionOfValue(direction.getValue()));
        }
        AppMethodBeat.o(29045);
    }

    /**
     * 获取IMMessage的Content；
     */
    @Override
    public String getContent() {
        AppMethodBeat.i(29038);
        String result = null;
        // Unlike getUuid, a missing message gives null here, not an empty string.
        if (mMsg != null) {
            result = mMsg.getContent();
        }
        AppMethodBeat.o(29038);
        return result;
    }

    @Override
    public void setContent(String content) {
        AppMethodBeat.i(29046);
        if (mMsg != null) {
            mMsg.setContent(content);
        }
        AppMethodBeat.o(29046);
    }

    @Override
    public long getTime() {
        AppMethodBeat.i(29047);
        if (mMsg != null) {
            long result = mMsg.getTime();
            AppMethodBeat.o(29047);
            return result;
        }
        AppMethodBeat.o(29047);
        // Zero is returned when there is no wrapped message.
        return 0;
    }

    /**
     * 获取IMMessage的FromAccount；
     */
    @Override
    public String getFromAccount() {
        AppMethodBeat.i(29038);
        // A non-empty override from setFromAccount wins. An empty or null override falls through
        // to the wrapped message.
        if (!TextUtils.isEmpty(fromAccount)) {
            String result = fromAccount;
            AppMethodBeat.o(29038);
            return result;
        }

        if (mMsg != null) {
            String result = mMsg.getFromAccount();
            AppMethodBeat.o(29038);
            return result;
        }
        AppMethodBeat.o(29038);
        return null;
    }

    @Override
    public void setFromAccount(String fromAccount) {
        AppMethodBeat.i(29046);
        // The value is stored before the null check, so the override survives even without a
        // wrapped message and getFromAccount still returns it.
        this.fromAccount = fromAccount;
        if (mMsg != null) {
            mMsg.setFromAccount(fromAccount);
        }
        AppMethodBeat.o(29046);
    }

    @Override
    public MsgAttachment getAttachment() {
        AppMethodBeat.i(29048);
        if (mMsg == null) {
            AppMethodBeat.o(29048);
            return null;
        }

        com.netease.nimlib.sdk.msg.attachment.MsgAttachment msgAttachment = mMsg.getAttachment();
        // An attachment set through setAttachment comes back as a MsgAttachmentImpl. In that case
        // the original app object is returned, which keeps object identity across a set/get round
        // trip. Any other SDK attachment is converted by AttachmentUtil.
        if (msgAttachment instanceof MsgAttachmentImpl) {
            MsgAttachment result = ((MsgAttachmentImpl) msgAttachment).msgAttachment;
            AppMethodBeat.o(29048);
            return result;
        }

        MsgAttachment result = AttachmentUtil.toMsgAttachment(msgAttachment);
        AppMethodBeat.o(29048);
        return result;
    }

    @Override
    public void setAttachment(MsgAttachment attachment) {
        AppMethodBeat.i(29049);
        if (mMsg != null) {
            // The app attachment is always wrapped, even when it is null, so that getAttachment
            // can later unwrap it.
            mMsg.setAttachment(new MsgAttachmentImpl(attachment));
        }
        AppMethodBeat.o(29049);
    }

    /**
     * 获取IMMessage的附件Status；
     */
    @Override
    public AttachStatusEnum getAttachStatus() {
        AppMethodBeat.i(29050);
        // A missing attachment status falls back to def; otherwise the status is matched by
        // integer value.
        if (mMsg == null || mMsg.getAttachStatus() == null) {
            AttachStatusEnum result = AttachStatusEnum.def;
            AppMethodBeat.o(29050);
            return result;
        }

        AttachStatusEnum result = AttachStatusEnum.statusOfValue(mMsg.getAttachStatus().getValue());
        AppMethodBeat.o(29050);
        return result;
    }

    /**
     * 设置IMMessage的附件Status；
     */
    @Override
    public void setAttachStatus(AttachStatusEnum status) {
        AppMethodBeat.i(29051);
        if (mMsg != null) {
            mMsg.setAttachStatus(status == null ? null : com.netease.nimlib.sdk.msg.constant.AttachStatusEnum.statusOfValue(status.getValue()));
        }
        AppMethodBeat.o(29051);
    }

    @Override
    public CustomMessageConfig getConfig() {
        AppMethodBeat.i(29052);
        if (mMsg != null) {
            // The conversion is delegated to ConvertUtils. What a null SDK config turns into is
            // decided there.
            CustomMessageConfig result = ConvertUtils.toCustomMessageConfig(mMsg.getConfig());
            AppMethodBeat.o(29052);
            return result;
        }

        AppMethodBeat.o(29052);
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        AppMethodBeat.i(29053);
        if (mMsg != null) {
            // A null config is passed straight through as null instead of going through the
            // converter.
            if (config == null) {
                mMsg.setConfig(null);
            } else {
                mMsg.setConfig(ConvertUtils.toNimCustomMessageConfig(config));
            }
        }
        AppMethodBeat.o(29053);
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        AppMethodBeat.i(29054);
        // On the first read, the message's remote extension is copied into a new HashMap and
        // cached. Later reads return that same map, so later changes to the SDK message's own
        // extension are not seen here. Edits to the returned map don't reach the SDK message
        // unless the map is passed to setRemoteExtension. When the message has no extension, null
        // is returned and the copy is attempted again on the next call.
        if (remoteExtension == null && mMsg != null && mMsg.getRemoteExtension() != null) {
            remoteExtension = new HashMap<>();
            remoteExtension.putAll(mMsg.getRemoteExtension());
        }
        Map<String, Object> result = remoteExtension;
        AppMethodBeat.o(29054);
        return result;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) {
        AppMethodBeat.i(29055);
        // The given map replaces the cache directly, without being copied, and is also handed to
        // the SDK message. Passing null empties the cache, so the next read copies from the
        // message again.
        remoteExtension = extension;
        if (mMsg != null) {
            mMsg.setRemoteExtension(extension);
        }
        AppMethodBeat.o(29055);
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        AppMethodBeat.i(29054);
        if (mMsg != null) {
            // Unlike the remote extension, the local extension is neither cached nor copied;
            // whatever the SDK message returns is passed back.
            Map<String, Object> result = mMsg.getLocalExtension();
            AppMethodBeat.o(29054);
            return result;
        }
        AppMethodBeat.o(29054);
        return null;
    }

    @Override
    public void setLocalExtension(Map<String, Object> extension) {
        AppMethodBeat.i(29055);
        if (mMsg != null) {
            mMsg.setLocalExtension(extension);
        }
        AppMethodBeat.o(29055);
    }

    @Override
    public String getPushContent() {
        AppMethodBeat.i(29038);
        if (mMsg != null) {
            String result = mMsg.getPushContent();
            AppMethodBeat.o(29038);
            return result;
        }

        AppMethodBeat.o(29038);
        return null;
    }

    @Override
    public void setPushContent(String pushContent) {
        AppMethodBeat.i(29046);
        if (mMsg != null) {
            mMsg.setPushContent(pushContent);
        }
        AppMethodBeat.o(29046);
    }

    @Override
    public Map<String, Object> getPushPayload() {
        AppMethodBeat.i(29054);
        if (mMsg != null) {
            Map<String, Object> result = mMsg.getPushPayload();
            AppMethodBeat.o(29054);
            return result;
        }

        AppMethodBeat.o(29054);
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {
        AppMethodBeat.i(29055);
        if (mMsg != null) {
            mMsg.setPushPayload(payload);
        }
        AppMethodBeat.o(29055);
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        AppMethodBeat.i(29056);
        if (mMsg != null) {
            // The SDK option is converted through ConvertUtils. Without a message, null is
            // returned.
            MemberPushOption result = ConvertUtils.toMemberPushOption(mMsg.getMemberPushOption());
            AppMethodBeat.o(29056);
            return result;
        }

        AppMethodBeat.o(29056);
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption option) {
        AppMethodBeat.i(29057);
        if (mMsg != null) {
            // A null option clears the SDK value directly; otherwise the option is converted into
            // the SDK type.
            if (option == null) {
                mMsg.setMemberPushOption(null);
            } else {
                mMsg.setMemberPushOption(ConvertUtils.toNimMemberPushOption(option));
            }
        }
        AppMethodBeat.o(29057);
    }

    @Override
    public boolean isRemoteRead() {
        AppMethodBeat.i(29058);
        if (mMsg != null) {
            // Without a wrapped message, every ack and read flag reads as false.
            boolean result = mMsg.isRemoteRead();
            AppMethodBeat.o(29058);
            return result;
        }

        AppMethodBeat.o(29058);
        return false;
    }

    @Override
    public boolean needMsgAck() {
        AppMethodBeat.i(29058);
        if (mMsg != null) {
            boolean result = mMsg.needMsgAck();
            AppMethodBeat.o(29058);
            return result;
        }

        AppMethodBeat.o(29058);
        return false;
    }

    @Override
    public void setMsgAck() {
        AppMethodBeat.i(29059);
        if (mMsg != null) {
            mMsg.setMsgAck();
        }
        AppMethodBeat.o(29059);
    }

    @Override
    public boolean hasSendAck() {
        AppMethodBeat.i(29058);
        if (mMsg != null) {
            boolean result = mMsg.hasSendAck();
            AppMethodBeat.o(29058);
            return result;
        }

        AppMethodBeat.o(29058);
        return false;
    }

    @Override
    public int getTeamMsgAckCount() {
        AppMethodBeat.i(29060);
        if (mMsg != null) {
            // Both ack counts default to zero when there is no message.
            int result = mMsg.getTeamMsgAckCount();
            AppMethodBeat.o(29060);
            return result;
        }

        AppMethodBeat.o(29060);
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        AppMethodBeat.i(29060);
        if (mMsg != null) {
            int result = mMsg.getTeamMsgUnAckCount();
            AppMethodBeat.o(29060);
            return result;
        }

        AppMethodBeat.o(29060);
        return 0;
    }

    @Override
    public int getFromClientType() {
        AppMethodBeat.i(29060);
        if (mMsg != null) {
            // Zero also stands for "no message" here, so it cannot be told apart from a client
            // type whose value is zero.
            int result = mMsg.getFromClientType();
            AppMethodBeat.o(29060);
            return result;
        }

        AppMethodBeat.o(29060);
        return 0;
    }

    @Override
    public AntiSpamOption getNIMAntiSpamOption() {
        AppMethodBeat.i(29061);
        if (mMsg != null) {
            AntiSpamOption result = ConvertUtils.toAntiSpamOption(mMsg.getNIMAntiSpamOption());
            AppMethodBeat.o(29061);
            return result;
        }

        AppMethodBeat.o(29061);
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(AntiSpamOption option) {
        AppMethodBeat.i(29062);
        if (mMsg != null) {
            // Null is forwarded as is; a non-null option is converted into the SDK anti-spam type.
            if (option == null) {
                mMsg.setNIMAntiSpamOption(null);
            } else {
                mMsg.setNIMAntiSpamOption(ConvertUtils.toNimAntiSpamOption(option));
            }
        }
        AppMethodBeat.o(29062);
    }

    @Override
    public void setClientAntiSpam(boolean clientAntiSpam) {
        AppMethodBeat.i(29063);
        if (mMsg != null) {
            mMsg.setClientAntiSpam(clientAntiSpam);
        }
        AppMethodBeat.o(29063);
    }

    @Override
    public void setForceUploadFile(boolean forceUploadFile) {
        AppMethodBeat.i(29063);
        if (mMsg != null) {
            mMsg.setForceUploadFile(forceUploadFile);
        }
        AppMethodBeat.o(29063);
    }

    @Override
    public boolean isInBlackList() {
        AppMethodBeat.i(29058);
        if (mMsg != null) {
            boolean result = mMsg.isInBlackList();
            AppMethodBeat.o(29058);
            return result;
        }

        AppMethodBeat.o(29058);
        return false;
    }

    @Override
    public String getYxMessageId() {
        AppMethodBeat.i(29038);
        // This returns the same value as getUuid, so it is an empty string when there is no
        // wrapped message.
        String result = getUuid();
        AppMethodBeat.o(29038);
        return result;
    }


}

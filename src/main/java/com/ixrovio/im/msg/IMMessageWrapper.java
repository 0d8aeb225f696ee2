/*
 * Wraps one chat message, either an SDK IMessage or the app's own XxqIMessage, as an item for a
 * multi-type list adapter. It copies sender info, display text, media duration and a view type
 * into plain fields. For an IMessage the constructor parses extensions, then custom attachments,
 * then basic-type content; for an XxqIMessage it reads the sender fields and the MessageContent
 * subclass directly. Each constructor dereferences its argument, so exactly one of the two message
 * fields is non-null, and getters such as getLocalMsgId, getMsgStatus and getMessageContent branch
 * on which one is set. Methods with logic first ask PatchDispatcher and return early when it
 * reports isSupported; otherwise they bracket their body with AppMethodBeat.i and o using one id.
 */
package com.ixrovio.im.msg;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.im.data.bean.CouplePatterInfo;
import com.ixrovio.im.data.bean.EmoticonPatterInfo;
import com.ixrovio.im.data.bean.GuideCardInfo;
import com.ixrovio.im.data.bean.PatternInfo;
import com.ixrovio.im.msg.attachment.CouplePatternAttachment;
import com.ixrovio.im.msg.attachment.EmoticonPatternAttachment;
import com.ixrovio.im.msg.attachment.GiftAttachment;
import com.ixrovio.im.msg.attachment.P2PGuideCardAttachment;
import com.ixrovio.im.msg.attachment.SystemNotificationAttachment;
import com.ixrovio.im.msg.attachment.WarnAttachment;
import com.ixrovio.im.msg.attachment.WarnMoneyAttachment;
import com.ixrovio.im.msg.msg.IMessageImpl;
import com.ixrovio.im.msg.msg.MessageStatus;
import com.ixrovio.im.msg.msg.MessageType;
import com.ixrovio.im.msg.msg.XxqIMessage;
import com.ixrovio.im.msg.msg.content.EmoticonContent;
import com.ixrovio.im.msg.msg.content.MessageContent;
import com.ixrovio.im.msg.msg.content.PushTipContent;
import com.ixrovio.im.msg.msg.content.TextContent;
import com.ixrovio.im.msg.msg.content.VoiceContent;
import com.ixrovio.im.session.MessageViewType;
import com.ixrovio.userinfo.provider.UserManager;
import com.mivomex.common.util.CommonUtils;
import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.IAudioAttachment;
import com.velvatra.imservice.attchment.IImageAttachment;
import com.velvatra.imservice.attchment.MsgAttachment;
import com.velvatra.imservice.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

public class IMMessageWrapper implements MultiItemEntity, Serializable {

    /**
     * Set only by the IMessage constructor; null when the wrapper was built from an XxqIMessage.
     */
    private IMessage mNIMMessage;
    /**
     * Set only by the XxqIMessage constructor; null when the wrapper was built from an IMessage.
     */
    private XxqIMessage mIMessage;

    /**
     * Transient, so it is left out of the serialized form. getItemType rewrites it for text, image
     * and audio messages, and the constructors set it for the other kinds.
     */
    private transient MessageViewType messageViewType = MessageViewType.UNKNOWN;

    public IMMessageWrapper(IMessage nimMessage) {
        AppMethodBeat.i(11538);
        mNIMMessage = nimMessage;
        // This dereferences nimMessage before anything else, so a null argument fails here, ahead
        // of the null check inside initExtension.
        mMessageTime = mNIMMessage.getTime();
        // The order matters: processAttachment acts only on custom messages and initContent only
        // on text, image and audio, so each field is written by at most one of them.
        initExtension();
        processAttachment();
        initContent();
        AppMethodBeat.o(11538);
    }

    private void initContent() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9547, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(11545);
        if (mNIMMessage.getMsgType() == MsgTypeEnum.text) {
            showContent = mNIMMessage.getContent();
        } else if (mNIMMessage.getMsgType() == MsgTypeEnum.image) {
            // The cast assumes the SDK always pairs an image type with an IImageAttachment; the
            // URL goes into pushContent, not showContent.
            IImageAttachment attachment = (IImageAttachment) mNIMMessage.getAttachment();
            pushContent = attachment.getUrl();
        } else if (mNIMMessage.getMsgType() == MsgTypeEnum.audio) {
            IAudioAttachment attachment = (IAudioAttachment) mNIMMessage.getAttachment();
            showContent = attachment.getUrl();
            // Audio duration comes from the attachment, so it stays 0 for other NIM message types.
            duration = attachment.getDuration();
        }
        AppMethodBeat.o(11545);
    }

    public IMMessageWrapper(XxqIMessage message) {
        AppMethodBeat.i(11540);
        mIMessage = message;
        avatar = mIMessage.getFromAvatar();
        name = mIMessage.getFromName();
        uid = mIMessage.getFromUserId();
        mMessageTime = mIMessage.getMessageTime();
        //解析内容
        MessageContent content = mIMessage.getContent();
        if (content instanceof TextContent) {
            showContent = ((TextContent) content).getMsg();
        } else if (content instanceof EmoticonContent) {
            showContent = ((EmoticonContent) content).getStickerUrl();
            // Text and voice contents leave messageViewType as UNKNOWN here; getItemType later
            // maps them from the message type.
            messageViewType = MessageViewType.EMOTICON;
        } else if (content instanceof PushTipContent) {
            // A push tip has no inline text, so showContent is set to an empty string rather than
            // left null.
            showContent = "";
            messageViewType = MessageViewType.WARN_TIP;
        } else if (content instanceof VoiceContent) {
            VoiceContent voiceContent = ((VoiceContent) content);
            // A missing voice duration leaves duration at its default of 0.
            if (voiceContent.getDuration() != null) {
                duration = voiceContent.getDuration();
            }
            showContent = voiceContent.getUrl();
        }
        AppMethodBeat.o(11540);
    }

    private void initExtension() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9547, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(11547);
        if (mNIMMessage == null)
        { AppMethodBeat.o(11547);return; }

        // 预处理扩展字段
        Map<String, Object> map = mNIMMessage.getRemoteExtension();
        // Without remote extensions, avatar, name and uid stay null and mIsAdminSend stays false.
        if (map == null || map.isEmpty()) {
        AppMethodBeat.o(11547);
            return;
        }
        CommonUtils instance = CommonUtils.INSTANCE;
        avatar = instance.getStringValue(map, "fromAvatar");
        // An empty fromAvatar falls back to the avatar key, so either key can supply the sender
        // picture.
        if (TextUtils.isEmpty(avatar)) {
            avatar = instance.getStringValue(map, "avatar");
        }
        name = instance.getStringValue(map, "fromName");
        uid = instance.getStringValue(map, "uid");
        // The flag is read as a string and passed to CommonUtils.isTruthy, so its truth depends on
        // that helper's parsing and not on a boolean value.
        mIsAdminSend = instance.isTruthy(instance.getStringValue(map, "is_admin_send"));

        AppMethodBeat.o(11547);
    }

    /**
     * Sender fields, taken from remote extensions for IMessage and from the message itself for
     * XxqIMessage.
     */
    private String avatar;
    private String name;
    private String uid;

    //头像挂件
    private String avatarFrame;
    //消息时间
    private long mMessageTime;

    //显示内容
    private String showContent;

    /**
     * Secondary text such as notification, warning or image URL content, kept apart from
     * showContent.
     */
    private String pushContent;

    //音频时长
    private long duration;

    //风险消息内容背景icon
    private String warnIcon;
    /**
     * Read from the is_admin_send extension; wrappers built from an XxqIMessage leave it false.
     */
    private boolean mIsAdminSend = false;
    //pattern 圈子NPC告白和表清信息
    private PatternInfo patternInfo;

    private void processAttachment() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 9547, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(11550);
        MsgTypeEnum currentMessageType = mNIMMessage.getMsgType();
        // Only custom messages carry app attachments; the other types are handled in initContent.
        if (currentMessageType != MsgTypeEnum.custom)
        { AppMethodBeat.o(11550);return; }

        MsgAttachment _messageAttachment = mNIMMessage.getAttachment();
        if (_messageAttachment == null)
        { AppMethodBeat.o(11550);return; }

        // The instanceof chain picks the first matching attachment class. An unknown attachment
        // leaves every field untouched and the view type UNKNOWN.
        if (_messageAttachment instanceof SystemNotificationAttachment) {
            pushContent = ((SystemNotificationAttachment) _messageAttachment).getContent();
        } else if (_messageAttachment instanceof GiftAttachment) {
            messageViewType = MessageViewType.GIFT;
        } else if (_messageAttachment instanceof WarnAttachment) {
            WarnAttachment warnAttachment = (WarnAttachment) _messageAttachment;
            pushContent = warnAttachment.getContent();
            warnIcon = warnAttachment.getWarnIcon();
            messageViewType = MessageViewType.WARN_TIP;
        } else if (_messageAttachment instanceof WarnMoneyAttachment) {
            pushContent = ((WarnMoneyAttachment) _messageAttachment).getContent();
            messageViewType = MessageViewType.WARN_MONEY_TIP;
        } else if (_messageAttachment instanceof CouplePatternAttachment) {
            CouplePatterInfo coupleInfo = ((CouplePatternAttachment) _messageAttachment).getPatternCoupleInfo();
            // Each pattern attachment stores its info as the shared PatternInfo type. A null info
            // keeps patternInfo null and sets the text to an empty string.
            patternInfo = coupleInfo;
            pushContent = coupleInfo != null ? coupleInfo.getBusinessName() : "";
            messageViewType = MessageViewType.COUPLE;
        } else if (_messageAttachment instanceof EmoticonPatternAttachment) {
            EmoticonPatterInfo emoticonInfo = ((EmoticonPatternAttachment) _messageAttachment).getPatternEmoticonInfo();
            patternInfo = emoticonInfo;
            showContent = emoticonInfo != null ? emoticonInfo.getEmojiUrl() : "";
            messageViewType = MessageViewType.EMOTICON;
        } else if (_messageAttachment instanceof P2PGuideCardAttachment) {
            GuideCardInfo cardInfo = ((P2PGuideCardAttachment) _messageAttachment).getCardInfo();
            patternInfo = cardInfo;
            showContent = cardInfo != null ? cardInfo.getContent() : "";
            messageViewType = MessageViewType.GUIDE;
        }
        AppMethodBeat.o(11550);
    }


    public IMessage getMessage() {
        return mNIMMessage;
    }

    public XxqIMessage getXxqIMessage() {
        return mIMessage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getUid() {
        return uid;
    }

    public PatternInfo getPatternInfo() {
        return patternInfo;
    }

    public String getAvatarFrame() {
        return avatarFrame;
    }

    public void setAvatarFrame(String avatarFrame) {
        this.avatarFrame = avatarFrame;
    }

    public long getMessageTime() {
        return mMessageTime;
    }

    public void setMessageTime(long messageTime) {
        mMessageTime = messageTime;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Public mutable flag with no reads or writes in this class.
     */
    public boolean needPlay;

    @Override
    public int getItemType() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9547, 9);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        AppMethodBeat.i(11556);
        // The three basic types are recomputed on every call and overwrite any value from
        // setMessageViewType. For example, an IMessage of type text always yields TEXT, while a
        // custom GiftAttachment message keeps GIFT from processAttachment.
        if (mNIMMessage != null) {
            if (mNIMMessage.getMsgType() == MsgTypeEnum.text) {
                messageViewType = MessageViewType.TEXT;
            } else if (mNIMMessage.getMsgType() == MsgTypeEnum.image) {
                messageViewType = MessageViewType.IMAGE;
            } else if (mNIMMessage.getMsgType() == MsgTypeEnum.audio) {
                messageViewType = MessageViewType.VOICE;
            }
        } else {
            MessageType messageType = this.mIMessage.getMsgType();
            if (messageType == MessageType.text) {
                messageViewType = MessageViewType.TEXT;
            } else if (messageType == MessageType.image) {
                messageViewType = MessageViewType.IMAGE;
            } else if (messageType == MessageType.audio) {
                messageViewType = MessageViewType.VOICE;
            }
        }
        // Has a side effect: the mapped type is stored in messageViewType, so getMessageViewType
        // reflects it after this call.
        int viewType = messageViewType.getViewType();
        AppMethodBeat.o(11556);
        return viewType;
    }

    public String getWarnIcon() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9547, 5);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(11552);
        String _warnIcon = "";
        // Normalizes null or empty to an empty string, so callers never receive null.
        if (!TextUtils.isEmpty(warnIcon)) {
            _warnIcon = warnIcon;
        }
        AppMethodBeat.o(11552);
        return _warnIcon;
    }

    public String getLocalMsgId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9547, 6);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(11553);
        // The IMessage uuid takes priority. The local message id is used only for XxqIMessage
        // wrappers, and an empty string is returned if neither is set.
        if (mNIMMessage != null)
        { String str = mNIMMessage.getUuid();AppMethodBeat.o(11553);return str;
        }
        if (mIMessage != null)
        { String str = mIMessage.getLocalMessageId();AppMethodBeat.o(11553);return str;
        }
        AppMethodBeat.o(11553);
        return "";
    }

    public MessageStatus getMsgStatus() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9547, 7);
        if (patchResult.isSupported) {
            return (MessageStatus) patchResult.result;
        }
        AppMethodBeat.i(11554);
        if (this.mIMessage != null) {
            MessageStatus messageStatus = this.mIMessage.getMsgStatus();
            AppMethodBeat.o(11554);
            return messageStatus;
        }
        // Messages from the IMessage SDK have no tracked status here and are always reported as
        // success.
        MessageStatus messageStatus = MessageStatus.success;
        AppMethodBeat.o(11554);
        return messageStatus;
    }

    public void setMsgStatus(MessageStatus status) {
        if (PatchDispatcher.dispatch(new Object[]{status}, this, false, 9547, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(11555);
        ((IMessageImpl) this.mIMessage).setMessageStatus(status);
        AppMethodBeat.o(11555);
    }

    public boolean isReceivedMessage() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9547, 4);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(11551);
        // True unless UserManager.isRefreshToken returns true for this message's uid; a null uid
        // from missing extensions is passed through as is.
        boolean result = !UserManager.isRefreshToken(getUid());
        AppMethodBeat.o(11551);
        return result;
    }

    public MessageViewType getMessageViewType() {
        return messageViewType;
    }

    public void setMessageViewType(MessageViewType viewType) {
        // A null argument is ignored, so the current view type is kept and getItemType never reads
        // a null.
        if (viewType == null)
        { return; }
        messageViewType = viewType;
    }

    public MessageContent getMessageContent() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9547, 0);
        if (patchResult.isSupported) {
            return (MessageContent) patchResult.result;
        }
        AppMethodBeat.i(11543);
        // Only XxqIMessage wrappers have a MessageContent; IMessage wrappers return null.
        if (mIMessage != null) {
            MessageContent messageContent = mIMessage.getContent();
            AppMethodBeat.o(11543);
            return messageContent;
        }
        AppMethodBeat.o(11543);
        return null;
    }

    public boolean isAdminSend() {
        return mIsAdminSend;
    }
}

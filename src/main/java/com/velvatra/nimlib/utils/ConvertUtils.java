/*
 * Converts in both directions between nimlib SDK types and the imservice types used elsewhere, as
 * stateless static methods. Enums go through byName, so only constant names matter, never ordinals
 * or values, and each method picks its own fallback for names the target lacks. Messages and
 * contacts are wrapped; notifications, chat-room data, options and receipts are rebuilt by copying
 * selected fields onto new objects. Lists keep size and order. Most methods return null for a null
 * argument; the enum conversions with a non-null fallback return that fallback instead.
 */
package com.velvatra.nimlib.utils;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.base.LoginSyncStatus;
import com.velvatra.imservice.chatroom.constant.ChatRoomQueueChangeType;
import com.velvatra.imservice.chatroom.constant.MemberQueryType;
import com.velvatra.imservice.chatroom.model.ChatRoomInfo;
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.chatroom.model.ChatRoomMember;
import com.velvatra.imservice.chatroom.model.ChatRoomMemberUpdate;
import com.velvatra.imservice.chatroom.model.ChatRoomMessageExtension;
import com.velvatra.imservice.chatroom.model.ChatRoomStatusChangeData;
import com.velvatra.imservice.chatroom.model.ChatRoomUpdateInfo;
import com.velvatra.imservice.chatroom.model.CustomChatRoomMessageConfig;
import com.velvatra.imservice.chatroom.model.EnterChatRoomData;
import com.velvatra.imservice.chatroom.model.EnterChatRoomResultData;
import com.velvatra.imservice.chatroom.model.IChatRoomMessage;
import com.velvatra.imservice.chatroom.model.MemberOption;
import com.velvatra.imservice.constant.MsgTypeEnum;
import com.velvatra.imservice.constant.NotificationTypeEnum;
import com.velvatra.imservice.constant.OnlineClientType;
import com.velvatra.imservice.constant.QueryDirectionEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.constant.StatusCodeEnum;
import com.velvatra.imservice.model.AntiSpamOption;
import com.velvatra.imservice.model.AttachmentProgress;
import com.velvatra.imservice.model.CustomMessageConfig;
import com.velvatra.imservice.model.CustomNotification;
import com.velvatra.imservice.model.LoginInfo;
import com.velvatra.imservice.model.MemberPushOption;
import com.velvatra.imservice.model.MessageReceipt;
import com.velvatra.imservice.model.NimRobotInfo;
import com.velvatra.imservice.model.RobotChangedNotify;
import com.velvatra.imservice.sdk.Entry;
import com.velvatra.imservice.sdk.RecentContact;
import com.velvatra.imservice.sdk.SDKOptions;
import com.velvatra.imservice.team.constant.TeamFieldEnum;
import com.velvatra.nimlib.chatroom.ChatRoomMessageImpl;
import com.velvatra.nimlib.model.wrapper.MessageImpl;
import com.velvatra.nimlib.model.wrapper.RecentContactWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 云信 SDK 类型与 imservice 类型之间的转换。两边都有的枚举按名字对应，
 * 一边没有的取值转成 null（或对方的默认值）
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * Looks up the constant of the given type whose name equals from's name. Example: a source
     * constant named P2P becomes the target's P2P when that name exists there; a name the target
     * lacks, or a null from, gives the fallback. Renaming a constant on either side therefore
     * shifts its results to the fallback instead of causing an error.
     */
    private static <T extends Enum<T>> T byName(Class<T> type, Enum<?> from, T fallback) {
        if (from == null) {
            return fallback;
        }
        try {
            // Enum.valueOf throws IllegalArgumentException for a name that the type does not
            // declare, and the catch below turns that into the fallback.
            return Enum.valueOf(type, from.name());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // ---------------- 消息 ----------------

    public static IMessage toIMessage(IMMessage message) {
        if (message == null) {
            return null;
        }
        // Checked before the general MessageImpl wrap so that chat-room messages get
        // ChatRoomMessageImpl.
        if (message instanceof ChatRoomMessage) {
            return new ChatRoomMessageImpl((ChatRoomMessage) message);
        }
        return new MessageImpl(message);
    }

    public static IMessage convertMessage(IMMessage message) {
        // Gives the same result as toIMessage.
        return toIMessage(message);
    }

    public static List<IMessage> toIMessageList(List<IMMessage> messages) {
        if (messages == null) {
            return null;
        }
        // The output has the same size and order as the input. A null element becomes a null
        // element, because toIMessage returns null for it.
        List<IMessage> result = new ArrayList<>(messages.size());
        for (IMMessage message : messages) {
            result.add(toIMessage(message));
        }
        return result;
    }

    /**
     * 只有包装了云信消息的 IMessage 能转回云信消息，其他返回 null
     */
    public static IMMessage toNimMessage(IMessage message) {
        // instanceof is false for null, so a null argument also reaches the final return without a
        // separate check.
        if (message instanceof MessageImpl) {
            return ((MessageImpl) message).getMessage();
        }
        return null;
    }

    public static IChatRoomMessage toChatRoomMessage(ChatRoomMessage message) {
        // Always wraps as ChatRoomMessageImpl with no type test, since the parameter is already a
        // ChatRoomMessage.
        return message == null ? null : new ChatRoomMessageImpl(message);
    }

    public static List<IChatRoomMessage> toChatRoomMessageList(List<ChatRoomMessage> messages) {
        if (messages == null) {
            return null;
        }
        // Same shape as toIMessageList: same order and size, with null elements kept.
        List<IChatRoomMessage> result = new ArrayList<>(messages.size());
        for (ChatRoomMessage message : messages) {
            result.add(toChatRoomMessage(message));
        }
        return result;
    }

    public static com.netease.nimlib.sdk.msg.constant.MsgTypeEnum toNimMsgType(MsgTypeEnum type) {
        // Null fallback, so a type whose name has no nimlib counterpart becomes null.
        return byName(com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.class, type, null);
    }

    public static com.netease.nimlib.sdk.msg.constant.MsgTypeEnum[] toNimMsgTypes(MsgTypeEnum[] types) {
        if (types == null) {
            return null;
        }
        // Positions are kept, so an unmatched type leaves null at its index. Three types whose
        // second has no counterpart give an array of three with null in the middle.
        com.netease.nimlib.sdk.msg.constant.MsgTypeEnum[] result = new com.netease.nimlib.sdk.msg.constant.MsgTypeEnum[types.length];
        for (int i = 0; i < types.length; i++) {
            result[i] = toNimMsgType(types[i]);
        }
        return result;
    }

    public static com.netease.nimlib.sdk.msg.constant.SessionTypeEnum toNimSessionType(SessionTypeEnum type) {
        // Also used by YppMessageBuilder and toNimNotification; an unknown name yields null there
        // too.
        return byName(com.netease.nimlib.sdk.msg.constant.SessionTypeEnum.class, type, null);
    }

    public static com.netease.nimlib.sdk.msg.model.QueryDirectionEnum toNimQueryDirection(QueryDirectionEnum direction) {
        return byName(com.netease.nimlib.sdk.msg.model.QueryDirectionEnum.class, direction, null);
    }

    public static CustomMessageConfig toCustomMessageConfig(com.netease.nimlib.sdk.msg.model.CustomMessageConfig config) {
        // Only null-ness carries over: a non-null config becomes a new default-constructed config
        // on the other side. The push-option and anti-spam methods below follow the same rule.
        return config == null ? null : new CustomMessageConfig();
    }

    public static com.netease.nimlib.sdk.msg.model.CustomMessageConfig toNimCustomMessageConfig(CustomMessageConfig config) {
        return config == null ? null : new com.netease.nimlib.sdk.msg.model.CustomMessageConfig();
    }

    public static MemberPushOption toMemberPushOption(com.netease.nimlib.sdk.msg.model.MemberPushOption option) {
        return option == null ? null : new MemberPushOption();
    }

    public static com.netease.nimlib.sdk.msg.model.MemberPushOption toNimMemberPushOption(MemberPushOption option) {
        return option == null ? null : new com.netease.nimlib.sdk.msg.model.MemberPushOption();
    }

    public static AntiSpamOption toAntiSpamOption(com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption option) {
        return option == null ? null : new AntiSpamOption();
    }

    public static com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption toNimAntiSpamOption(AntiSpamOption option) {
        return option == null ? null : new com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption();
    }

    public static AttachmentProgress toAttachmentProgress(com.netease.nimlib.sdk.msg.model.AttachmentProgress progress) {
        if (progress == null) {
            return null;
        }
        // Carries the uuid with the transferred and total counts, for example 300 of 1200 for one
        // transfer.
        return new AttachmentProgress(progress.getUuid(), progress.getTransferred(), progress.getTotal());
    }

    public static List<MessageReceipt> toMessageReceipts(List<com.netease.nimlib.sdk.msg.model.MessageReceipt> receipts) {
        if (receipts == null) {
            return null;
        }
        List<MessageReceipt> result = new ArrayList<>(receipts.size());
        for (com.netease.nimlib.sdk.msg.model.MessageReceipt receipt : receipts) {
            // Only the session id and time are carried over. A null element in the list throws
            // NullPointerException here.
            result.add(new MessageReceipt(receipt.getSessionId(), receipt.getTime()));
        }
        return result;
    }

    public static List<MessageReceipt> convertReceipts(List<com.netease.nimlib.sdk.msg.model.MessageReceipt> receipts) {
        // Gives the same result as toMessageReceipts.
        return toMessageReceipts(receipts);
    }

    public static CustomNotification toCustomNotification(com.netease.nimlib.sdk.msg.model.CustomNotification notification) {
        if (notification == null) {
            return null;
        }
        CustomNotification result = new CustomNotification();
        result.setSessionId(notification.getSessionId());
        // The session type maps by name with a null fallback. These five fields are the whole
        // conversion, and toNimNotification copies the same five back.
        result.setSessionType(byName(SessionTypeEnum.class, notification.getSessionType(), null));
        result.setFromAccount(notification.getFromAccount());
        result.setContent(notification.getContent());
        result.setTime(notification.getTime());
        return result;
    }

    public static com.netease.nimlib.sdk.msg.model.CustomNotification toNimNotification(CustomNotification notification) {
        if (notification == null) {
            return null;
        }
        com.netease.nimlib.sdk.msg.model.CustomNotification result = new com.netease.nimlib.sdk.msg.model.CustomNotification();
        result.setSessionId(notification.getSessionId());
        // Reuses toNimSessionType, the same name lookup in the other direction.
        result.setSessionType(toNimSessionType(notification.getSessionType()));
        result.setFromAccount(notification.getFromAccount());
        result.setContent(notification.getContent());
        result.setTime(notification.getTime());
        return result;
    }

    public static RecentContact toRecentContact(com.netease.nimlib.sdk.msg.model.RecentContact contact) {
        // Wrapped in RecentContactWrapper rather than copied field by field.
        return contact == null ? null : new RecentContactWrapper(contact);
    }

    public static List<RecentContact> toRecentContacts(List<com.netease.nimlib.sdk.msg.model.RecentContact> contacts) {
        if (contacts == null) {
            return null;
        }
        // Same order and size; null contacts become null.
        List<RecentContact> result = new ArrayList<>(contacts.size());
        for (com.netease.nimlib.sdk.msg.model.RecentContact contact : contacts) {
            result.add(toRecentContact(contact));
        }
        return result;
    }

    // ---------------- 附件里的枚举 ----------------

    public static NotificationTypeEnum toNotificationType(com.netease.nimlib.sdk.msg.constant.NotificationType type) {
        // Falls back to undefined rather than null. A null type and a name missing on the
        // imservice side therefore both give NotificationTypeEnum.undefined.
        return byName(NotificationTypeEnum.class, type, NotificationTypeEnum.undefined);
    }

    public static com.netease.nimlib.sdk.msg.constant.NotificationType toNimNotificationType(NotificationTypeEnum type) {
        // The reverse direction falls back to the nimlib undefined constant in the same way.
        return byName(com.netease.nimlib.sdk.msg.constant.NotificationType.class, type,
                com.netease.nimlib.sdk.msg.constant.NotificationType.undefined);
    }

    public static TeamFieldEnum toTeamFieldEnum(com.netease.nimlib.sdk.team.constant.TeamFieldEnum field) {
        // Null fallback for team fields; queue change types below use the same rule.
        return byName(TeamFieldEnum.class, field, null);
    }

    public static ChatRoomQueueChangeType toQueueChangeType(com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType type) {
        return byName(ChatRoomQueueChangeType.class, type, null);
    }

    // ---------------- 登录 ----------------

    public static StatusCodeEnum toStatusCodeEnum(StatusCode code) {
        // INVALID is the fallback, so a null code and any status that the imservice enum does not
        // name both read as INVALID.
        return byName(StatusCodeEnum.class, code, StatusCodeEnum.INVALID);
    }

    public static OnlineClientType toOnlineClientType(int clientType) {
        // Client types are ints and are resolved by OnlineClientType.typeOfValue, not by name.
        return OnlineClientType.typeOfValue(clientType);
    }

    public static LoginSyncStatus toLoginSyncStatus(com.netease.nimlib.sdk.auth.constant.LoginSyncStatus status) {
        // Null when no sync status with the same name exists.
        return byName(LoginSyncStatus.class, status, null);
    }

    public static com.netease.nimlib.sdk.auth.LoginInfo convertLoginInfo(LoginInfo loginInfo) {
        if (loginInfo == null) {
            return null;
        }
        // Only the account and token are passed to the nimlib LoginInfo.
        return new com.netease.nimlib.sdk.auth.LoginInfo(loginInfo.getAccount(), loginInfo.getToken());
    }

    public static com.netease.nimlib.sdk.SDKOptions convertSDKOptions(SDKOptions options) {
        if (options == null) {
            return null;
        }
        // Starts from a default nimlib SDKOptions, so any option not copied below keeps the SDK's
        // own default.
        com.netease.nimlib.sdk.SDKOptions result = new com.netease.nimlib.sdk.SDKOptions();
        result.appKey = options.appKey;
        result.disableAwake = options.disableAwake;
        result.sdkStorageRootPath = options.sdkStorageRootPath;
        result.preloadAttach = options.preloadAttach;
        // The nested notification config is built only when present; a null one leaves the field
        // as the new SDKOptions set it. Only the entrance and the small icon id are copied.
        if (options.statusBarNotificationConfig != null) {
            com.netease.nimlib.sdk.StatusBarNotificationConfig config = new com.netease.nimlib.sdk.StatusBarNotificationConfig();
            config.notificationEntrance = options.statusBarNotificationConfig.notificationEntrance;
            config.notificationSmallIconId = options.statusBarNotificationConfig.notificationSmallIconId;
            result.statusBarNotificationConfig = config;
        }
        // Mix-push follows the same rule: it is built only when present, and the seven fields
        // below are copied one to one.
        if (options.mixPushConfig != null) {
            com.netease.nimlib.sdk.mixpush.MixPushConfig config = new com.netease.nimlib.sdk.mixpush.MixPushConfig();
            config.xmAppId = options.mixPushConfig.xmAppId;
            config.xmAppKey = options.mixPushConfig.xmAppKey;
            config.xmCertificateName = options.mixPushConfig.xmCertificateName;
            config.hwCertificateName = options.mixPushConfig.hwCertificateName;
            config.mzAppId = options.mixPushConfig.mzAppId;
            config.mzAppKey = options.mixPushConfig.mzAppKey;
            config.mzCertificateName = options.mixPushConfig.mzCertificateName;
            result.mixPushConfig = config;
        }
        return result;
    }

    // ---------------- 机器人 ----------------

    public static NimRobotInfo convertRobotInfo(com.netease.nimlib.sdk.robot.model.NimRobotInfo robotInfo) {
        // A non-null robot info becomes a new default NimRobotInfo; null stays null.
        return robotInfo == null ? null : new NimRobotInfo();
    }

    public static List<NimRobotInfo> convertRobotInfoList(List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> robotInfos) {
        if (robotInfos == null) {
            return null;
        }
        // Same order and size; null entries stay null.
        List<NimRobotInfo> result = new ArrayList<>(robotInfos.size());
        for (com.netease.nimlib.sdk.robot.model.NimRobotInfo robotInfo : robotInfos) {
            result.add(convertRobotInfo(robotInfo));
        }
        return result;
    }

    public static List<NimRobotInfo> toRobotInfoList(List<com.netease.nimlib.sdk.robot.model.NimRobotInfo> robotInfos) {
        // Gives the same result as convertRobotInfoList.
        return convertRobotInfoList(robotInfos);
    }

    public static RobotChangedNotify convertRobotChangedNotify(com.netease.nimlib.sdk.robot.model.RobotChangedNotify notify) {
        if (notify == null) {
            return null;
        }
        // Any non-null notify becomes one holding two empty lists; null stays null.
        return new RobotChangedNotify(Collections.<NimRobotInfo>emptyList(), Collections.<String>emptyList());
    }

    // ---------------- 聊天室 ----------------

    public static com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData toNimEnterChatRoomData(EnterChatRoomData data) {
        if (data == null) {
            return null;
        }
        // The room id goes into the constructor; nick, avatar and both extensions are set
        // afterwards.
        com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData result = new com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData(data.getRoomId());
        result.setNick(data.getNick());
        result.setAvatar(data.getAvatar());
        result.setExtension(data.getExtension());
        result.setNotifyExtension(data.getNotifyExtension());
        return result;
    }

    public static EnterChatRoomResultData toEnterChatRoomResultData(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData data) {
        if (data == null) {
            return null;
        }
        // Room info and member go through toChatRoomInfo and toChatRoomMember, so either one is
        // null in the result when the source's is null.
        return new EnterChatRoomResultData(data.getRoomId(), toChatRoomInfo(data.getRoomInfo()), toChatRoomMember(data.getMember()));
    }

    public static ChatRoomInfo toChatRoomInfo(com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo info) {
        if (info == null) {
            return null;
        }
        // Copies seven fields onto a new ChatRoomInfo, including the online user count.
        ChatRoomInfo result = new ChatRoomInfo();
        result.setRoomId(info.getRoomId());
        result.setCreator(info.getCreator());
        result.setName(info.getName());
        result.setAnnouncement(info.getAnnouncement());
        result.setBroadcastUrl(info.getBroadcastUrl());
        result.setExtension(info.getExtension());
        result.setOnlineUserCount(info.getOnlineUserCount());
        return result;
    }

    public static ChatRoomMember toChatRoomMember(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember member) {
        if (member == null) {
            return null;
        }
        ChatRoomMember result = new ChatRoomMember();
        result.setRoomId(member.getRoomId());
        result.setAccount(member.getAccount());
        MemberType type = member.getMemberType();
        // Stored as the ordinal of the nimlib MemberType, so the third declared constant gives 2,
        // and reordering that enum changes the numbers. A null type also gives 0, the same value
        // as the first constant.
        result.setMemberType(type == null ? 0 : type.ordinal());
        result.setNick(member.getNick());
        result.setAvatar(member.getAvatar());
        result.setExtension(member.getExtension());
        result.setOnline(member.isOnline());
        result.setEnterTime(member.getEnterTime());
        result.setMuted(member.isMuted());
        result.setTempMuted(member.isTempMuted());
        result.setTempMuteDuration(member.getTempMuteDuration());
        result.setInBlackList(member.isInBlackList());
        return result;
    }

    public static List<ChatRoomMember> toChatRoomMemberList(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> members) {
        if (members == null) {
            return null;
        }
        // Same order and size; null members stay null.
        List<ChatRoomMember> result = new ArrayList<>(members.size());
        for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMember member : members) {
            result.add(toChatRoomMember(member));
        }
        return result;
    }

    public static com.netease.nimlib.sdk.chatroom.constant.MemberQueryType toNimMemberQueryType(MemberQueryType type) {
        // Null when the query type's name has no nimlib counterpart.
        return byName(com.netease.nimlib.sdk.chatroom.constant.MemberQueryType.class, type, null);
    }

    public static com.netease.nimlib.sdk.chatroom.model.MemberOption toNimMemberOption(MemberOption option) {
        if (option == null) {
            return null;
        }
        // The room id and account go into the constructor; only the notify extension is set
        // afterwards.
        com.netease.nimlib.sdk.chatroom.model.MemberOption result = new com.netease.nimlib.sdk.chatroom.model.MemberOption(option.getRoomId(), option.getAccount());
        result.setNotifyExtension(option.getNotifyExtension());
        return result;
    }

    public static com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo toNimChatRoomUpdateInfo(ChatRoomUpdateInfo info) {
        if (info == null) {
            return null;
        }
        // Copies the name, announcement, broadcast url and extension onto an otherwise empty
        // nimlib object.
        com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo result = new com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo();
        result.setName(info.getName());
        result.setAnnouncement(info.getAnnouncement());
        result.setBroadcastUrl(info.getBroadcastUrl());
        result.setExtension(info.getExtension());
        return result;
    }

    public static com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate toNimChatRoomMemberUpdate(ChatRoomMemberUpdate update) {
        if (update == null) {
            return null;
        }
        // Copies the nick, avatar and extension onto an otherwise empty nimlib update.
        com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate result = new com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate();
        result.setNick(update.getNick());
        result.setAvatar(update.getAvatar());
        result.setExtension(update.getExtension());
        return result;
    }

    public static ChatRoomStatusChangeData toChatRoomStatusChangeData(com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData data) {
        if (data == null) {
            return null;
        }
        // The status goes through toStatusCodeEnum, so a status with no matching name reads as
        // INVALID. The room id is read from the public field.
        return new ChatRoomStatusChangeData(toStatusCodeEnum(data.status), data.roomId);
    }

    public static ChatRoomKickOutEvent toChatRoomKickOutEvent(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent event) {
        if (event == null) {
            return null;
        }
        ChatRoomKickOutEvent.ChatRoomKickOutReason reason;
        // Only the kicked and blacklisted codes get named reasons; every other code maps to
        // UNKNOWN.
        switch (event.getReason()) {
            case com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.REASON_KICKED:
                reason = ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER;
                break;
            case com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.REASON_BLACKLISTED:
                reason = ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED;
                break;
            default:
                reason = ChatRoomKickOutEvent.ChatRoomKickOutReason.UNKNOWN;
                break;
        }
        // The raw reason code is also passed as a string, so the original number survives even
        // when the reason is UNKNOWN.
        return new ChatRoomKickOutEvent(event.getRoomId(), reason, String.valueOf(event.getReason()), event.getExtension());
    }

    public static ChatRoomMessageExtension toChatRoomMessageExtension(com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension extension) {
        if (extension == null) {
            return null;
        }
        // Copies the sender's nick, avatar and extension onto a new extension.
        ChatRoomMessageExtension result = new ChatRoomMessageExtension();
        result.setSenderNick(extension.getSenderNick());
        result.setSenderAvatar(extension.getSenderAvatar());
        result.setSenderExtension(extension.getSenderExtension());
        return result;
    }

    public static CustomChatRoomMessageConfig toCustomChatRoomMessageConfig(com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig config) {
        if (config == null) {
            return null;
        }
        CustomChatRoomMessageConfig result = new CustomChatRoomMessageConfig();
        // skipHistory is the only field carried across, here and in
        // toNimCustomChatRoomMessageConfig.
        result.skipHistory = config.skipHistory;
        return result;
    }

    public static com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig toNimCustomChatRoomMessageConfig(CustomChatRoomMessageConfig config) {
        if (config == null) {
            return null;
        }
        com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig result = new com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig();
        result.skipHistory = config.skipHistory;
        return result;
    }

    // ---------------- 队列 ----------------

    public static <K extends Serializable, V extends Serializable> Entry<K, V> toEntry(com.netease.nimlib.sdk.util.Entry<K, V> entry) {
        // The key and value are passed through as they are, with no conversion.
        return entry == null ? null : new Entry<>(entry.key, entry.value);
    }

    public static <K extends Serializable, V extends Serializable> List<Entry<K, V>> toEntryList(List<com.netease.nimlib.sdk.util.Entry<K, V>> entries) {
        if (entries == null) {
            return null;
        }
        List<Entry<K, V>> result = new ArrayList<>(entries.size());
        for (com.netease.nimlib.sdk.util.Entry<K, V> entry : entries) {
            // Same order and size; null entries stay null.
            result.add(toEntry(entry));
        }
        return result;
    }

    public static <K extends Serializable, V extends Serializable> List<com.netease.nimlib.sdk.util.Entry<K, V>> toNimEntryList(List<Entry<K, V>> entries) {
        if (entries == null) {
            return null;
        }
        List<com.netease.nimlib.sdk.util.Entry<K, V>> result = new ArrayList<>(entries.size());
        for (Entry<K, V> entry : entries) {
            // Null entries stay null here too, so both list directions keep order, size and null
            // positions.
            result.add(entry == null ? null : new com.netease.nimlib.sdk.util.Entry<>(entry.key, entry.value));
        }
        return result;
    }
}

// Stand-in for the NIM SDK's chat room service: rooms, members, queues and history are kept in memory; this device is the only member present.
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomRoomMemberInAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteAddAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomTempMuteRemoveAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each call finishes before it returns: observers fire and a callback handed to setCallback runs
 * at once on the calling thread, while the real SDK answers later, once the server replies. No
 * role of the caller is checked, so any member may blacklist, mute, kick, change roles or empty
 * the queue, which the real server refuses to members without creator or admin rights.
 */
public class ChatRoomService {
    public static final int CODE_NOT_LOGGED_IN = 1000;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_CONFLICT = 409;
    public static final int CODE_BAD_ARGUMENT = 414;
    public static final int CODE_BLACKLISTED = 13003;
    public static final int CODE_MUTED = 13004;

    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();

    ChatRoomService() {
    }

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return enterChatRoomEx(data, 0);
    }

    /** Enters at once, so retries are never needed. */
    public synchronized AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String roomId = data == null ? null : data.getRoomId();
        if (TextUtils.isEmpty(roomId)) {
            return LocalFuture.failed(CODE_BAD_ARGUMENT);
        }
        String account;
        if (data.isIndependentMode()) {
            account = data.getAccount() != null ? data.getAccount() : "anonymous_" + UUID.randomUUID().toString().replace("-", "");
        } else {
            account = AuthService.currentAccount();
        }
        if (account == null) {
            return enterFailed(roomId, CODE_NOT_LOGGED_IN);
        }
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(new ChatRoomInfo(roomId, account));
            rooms.put(roomId, room);
        }
        ChatRoomMember me = room.member(account);
        if (me.isInBlackList()) {
            return enterFailed(roomId, CODE_BLACKLISTED);
        }
        enterErrors.remove(roomId);
        status(roomId, StatusCode.LOGINING);
        if (account.equals(room.info.getCreator())) {
            me.setMemberType(MemberType.CREATOR);
        }
        me.setNick(data.getNick());
        me.setAvatar(data.getAvatar());
        me.setExtension(data.getExtension());
        me.setOnline(true);
        me.setEnterTime(System.currentTimeMillis());
        room.self = account;
        status(roomId, StatusCode.LOGINED);
        // Only this device receives the member-in notification, through its own receive observers;
        // the real room broadcasts it to every member present.
        deliver(roomId, new ChatRoomRoomMemberInAttachment(me, data.getNotifyExtension()));
        return LocalFuture.success(new EnterChatRoomResultData(roomId, info(room), me));
    }

    public synchronized int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    public synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        if (room != null && room.self != null) {
            leave(room);
        }
    }

    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        Room room = rooms.get(message.getSessionId());
        ChatRoomMember me = room == null ? null : room.me();
        int code = me == null ? CODE_NOT_FOUND : me.isMuted() || me.isTempMuted() ? CODE_MUTED : 0;
        message.setDirect(MsgDirectionEnum.Out);
        if (code != 0) {
            message.setStatus(MsgStatusEnum.fail);
            ChatRoomServiceObserver.msgStatus.notify(message);
            return LocalFuture.failed(code);
        }
        message.setFromAccount(me.getAccount());
        message.setFromNick(me.getNick());
        message.setChatRoomMessageExtension(new ChatRoomMessageExtension(me.getNick(), me.getAvatar(), me.getExtension()));
        if (!resend) {
            message.setTime(System.currentTimeMillis());
        }
        MsgService.upload(message, ChatRoomServiceObserver.attachmentProgress);
        message.setStatus(MsgStatusEnum.success);
        CustomChatRoomMessageConfig config = message.getChatRoomConfig();
        if (config == null || !config.skipHistory) {
            // History holds only messages this device sent; notifications from deliver never enter
            // it, so pulled history lacks what the real server stores for the room, including
            // other members' messages.
            room.history.add(message);
        }
        ChatRoomServiceObserver.msgStatus.notify(message);
        return LocalFuture.success(null);
    }

    public synchronized AbortableFuture<Void> downloadAttachment(ChatRoomMessage message, boolean thumb) {
        // The thumb flag is ignored; the real SDK fetches only the thumbnail when it is true.
        return MsgService.download(message, ChatRoomServiceObserver.msgStatus, ChatRoomServiceObserver.attachmentProgress);
    }

    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long time, int limit) {
        return pullMessageHistoryExType(roomId, time, limit, QueryDirectionEnum.QUERY_OLD, null);
    }

    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long time, int limit, QueryDirectionEnum direction) {
        return pullMessageHistoryExType(roomId, time, limit, direction, null);
    }

    /** Messages before (QUERY_OLD, newest first) or after (QUERY_NEW, oldest first) the time; 0 means now. */
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistoryExType(String roomId, long time, int limit,
            QueryDirectionEnum direction, MsgTypeEnum[] types) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        boolean older = direction != QueryDirectionEnum.QUERY_NEW;
        long anchor = time > 0 ? time : older ? Long.MAX_VALUE : 0;
        List<MsgTypeEnum> wanted = types == null ? null : Arrays.asList(types);
        List<ChatRoomMessage> result = new ArrayList<>();
        for (ChatRoomMessage message : room.history) {
            boolean side = older ? message.getTime() < anchor : message.getTime() > anchor;
            if (side && (wanted == null || wanted.contains(message.getMsgType()))) {
                result.add(message);
            }
        }
        result.sort((a, b) -> older ? Long.compare(b.getTime(), a.getTime()) : Long.compare(a.getTime(), b.getTime()));
        return LocalFuture.success(limit(result, limit));
    }

    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? LocalFuture.failed(CODE_NOT_FOUND) : LocalFuture.success(info(room));
    }

    /** Members entered before the time (0 means now), latest first. */
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        List<ChatRoomMember> result = new ArrayList<>();
        for (ChatRoomMember member : room.members.values()) {
            boolean guest = member.getMemberType() == MemberType.GUEST;
            boolean match = type == MemberQueryType.GUEST ? guest && member.isOnline()
                    : type == MemberQueryType.ONLINE_NORMAL ? !guest && member.isOnline() : !guest;
            if (match && (time <= 0 || member.getEnterTime() < time)) {
                result.add(member);
            }
        }
        result.sort((a, b) -> Long.compare(b.getEnterTime(), a.getEnterTime()));
        return LocalFuture.success(limit(result, limit));
    }

    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        List<ChatRoomMember> result = new ArrayList<>();
        for (String account : accounts) {
            ChatRoomMember member = room.members.get(account);
            if (member != null) {
                result.add(member);
            }
        }
        return LocalFuture.success(result);
    }

    /** A blacklisted member is put out of the room and cannot enter again. */
    public synchronized InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        Room room = rooms.get(option.getRoomId());
        if (room == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        ChatRoomMember member = room.member(option.getAccount());
        member.setInBlackList(isAdd);
        if (isAdd && member.isOnline()) {
            putOut(room, member, ChatRoomKickOutEvent.REASON_BLACKLISTED, option.getNotifyExtension());
        }
        return LocalFuture.success(member);
    }

    public synchronized InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        Room room = rooms.get(option.getRoomId());
        if (room == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        ChatRoomMember member = room.member(option.getAccount());
        member.setMuted(isAdd);
        return LocalFuture.success(member);
    }

    /** Mutes the member for the given seconds, 0 lifting it, and tells the room when asked to. */
    public synchronized InvocationFuture<Void> markChatRoomTempMute(boolean needNotify, long duration, MemberOption option) {
        Room room = rooms.get(option.getRoomId());
        if (room == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        ChatRoomMember member = room.member(option.getAccount());
        member.setTempMuteDuration(duration);
        if (needNotify && room.self != null) {
            deliver(room.info.getRoomId(), duration > 0
                    ? new ChatRoomTempMuteAddAttachment(room.me(), member, duration, option.getNotifyExtension())
                    : new ChatRoomTempMuteRemoveAttachment(room.me(), member, duration, option.getNotifyExtension()));
        }
        return LocalFuture.success(null);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        return setType(option, isAdd ? MemberType.ADMIN : MemberType.NORMAL);
    }

    public InvocationFuture<ChatRoomMember> markNormalMember(boolean isAdd, MemberOption option) {
        return setType(option, isAdd ? MemberType.NORMAL : MemberType.GUEST);
    }

    public synchronized InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> extension) {
        Room room = rooms.get(roomId);
        ChatRoomMember member = room == null ? null : room.members.get(account);
        if (member == null || !member.isOnline()) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        putOut(room, member, ChatRoomKickOutEvent.REASON_KICKED, extension);
        return LocalFuture.success(null);
    }

    public synchronized InvocationFuture<Void> updateRoomInfo(String roomId, ChatRoomUpdateInfo update, boolean needNotify,
            Map<String, Object> extension) {
        Room room = rooms.get(roomId);
        if (room == null || room.self == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        if (update.getName() != null) {
            room.info.setName(update.getName());
        }
        if (update.getAnnouncement() != null) {
            room.info.setAnnouncement(update.getAnnouncement());
        }
        if (update.getBroadcastUrl() != null) {
            room.info.setBroadcastUrl(update.getBroadcastUrl());
        }
        if (update.getExtension() != null) {
            room.info.setExtension(update.getExtension());
        }
        if (needNotify) {
            deliver(roomId, new ChatRoomNotificationAttachment(NotificationType.ChatRoomInfoUpdated, room.me(), null, extension));
        }
        return LocalFuture.success(null);
    }

    public synchronized InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
            Map<String, Object> extension) {
        Room room = rooms.get(roomId);
        ChatRoomMember me = room == null ? null : room.me();
        if (me == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        if (update.getNick() != null) {
            me.setNick(update.getNick());
        }
        if (update.getAvatar() != null) {
            me.setAvatar(update.getAvatar());
        }
        if (update.getExtension() != null) {
            me.setExtension(update.getExtension());
        }
        if (needNotify) {
            deliver(roomId, new ChatRoomNotificationAttachment(NotificationType.ChatRoomMyRoomRoleUpdated, me,
                    Collections.singletonList(me), extension));
        }
        return LocalFuture.success(null);
    }

    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        return updateQueueEx(roomId, key, value, true);
    }

    /** Adds or replaces a queue entry; without allowOverride an existing key is refused. */
    public synchronized InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean allowOverride) {
        Room room = rooms.get(roomId);
        if (room == null || room.self == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        if (!allowOverride && room.queue.containsKey(key)) {
            return LocalFuture.failed(CODE_CONFLICT);
        }
        room.queue.put(key, value);
        deliver(roomId, new ChatRoomQueueChangeAttachment(room.me(), ChatRoomQueueChangeType.OFFER, key, value, null));
        return LocalFuture.success(null);
    }

    /**
     * Replaces the values of existing keys and returns the keys that were not in the queue; with
     * transactional nothing changes when any key is missing.
     */
    public synchronized InvocationFuture<List<String>> batchUpdateQueue(String roomId, List<Entry<String, String>> entries,
            boolean transactional, Map<String, Object> extension) {
        Room room = rooms.get(roomId);
        if (room == null || room.self == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        List<String> missing = new ArrayList<>();
        Map<String, String> changed = new LinkedHashMap<>();
        for (Entry<String, String> entry : entries) {
            if (room.queue.containsKey(entry.key)) {
                changed.put(entry.key, entry.value);
            } else {
                missing.add(entry.key);
            }
        }
        if (!(transactional && !missing.isEmpty()) && !changed.isEmpty()) {
            room.queue.putAll(changed);
            deliver(roomId, new ChatRoomQueueChangeAttachment(room.me(), ChatRoomQueueChangeType.BATCH_UPDATE, null, null, changed));
        }
        return LocalFuture.success(missing);
    }

    /** Takes out the entry with the key, or the first entry when the key is empty. */
    public synchronized InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        Room room = rooms.get(roomId);
        if (room == null || room.self == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        if (TextUtils.isEmpty(key)) {
            Iterator<String> keys = room.queue.keySet().iterator();
            key = keys.hasNext() ? keys.next() : null;
        }
        if (key == null || !room.queue.containsKey(key)) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        String value = room.queue.remove(key);
        deliver(roomId, new ChatRoomQueueChangeAttachment(room.me(), ChatRoomQueueChangeType.POLL, key, value, null));
        return LocalFuture.success(new Entry<>(key, value));
    }

    public synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        List<Entry<String, String>> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : room.queue.entrySet()) {
            result.add(new Entry<>(entry.getKey(), entry.getValue()));
        }
        return LocalFuture.success(result);
    }

    public synchronized InvocationFuture<Void> dropQueue(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null || room.self == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        room.queue.clear();
        deliver(roomId, new ChatRoomQueueChangeAttachment(room.me(), ChatRoomQueueChangeType.DROP, null, null, null));
        return LocalFuture.success(null);
    }

    /** No robots are set up here. */
    public InvocationFuture<List<NimRobotInfo>> pullAllRobots(String roomId) {
        return LocalFuture.success(new ArrayList<>());
    }

    private synchronized InvocationFuture<ChatRoomMember> setType(MemberOption option, MemberType type) {
        Room room = rooms.get(option.getRoomId());
        if (room == null) {
            return LocalFuture.failed(CODE_NOT_FOUND);
        }
        ChatRoomMember member = room.member(option.getAccount());
        if (member.getMemberType() != MemberType.CREATOR) {
            member.setMemberType(type);
        }
        return LocalFuture.success(member);
    }

    private LocalFuture<EnterChatRoomResultData> enterFailed(String roomId, int code) {
        enterErrors.put(roomId, code);
        status(roomId, StatusCode.UNLOGIN);
        return LocalFuture.failed(code);
    }

    /** Puts a member out; this device gets the kick-out event, the room a notification for anyone else. */
    private void putOut(Room room, ChatRoomMember member, int reason, Map<String, Object> extension) {
        String roomId = room.info.getRoomId();
        if (member.getAccount().equals(room.self)) {
            leave(room);
            ChatRoomServiceObserver.kickOut.notify(new ChatRoomKickOutEvent(roomId, reason, extension));
            return;
        }
        member.setOnline(false);
        if (room.self != null) {
            deliver(roomId, new ChatRoomNotificationAttachment(NotificationType.ChatRoomMemberKicked, room.me(),
                    Collections.singletonList(member), extension));
        }
    }

    private static void leave(Room room) {
        ChatRoomMember me = room.me();
        me.setOnline(false);
        if (me.getMemberType() == MemberType.GUEST) {
            room.members.remove(me.getAccount());
        }
        room.self = null;
    }

    /**
     * The count covers only the member records kept on this device, not the server's count of
     * everyone present in the room.
     */
    private static ChatRoomInfo info(Room room) {
        int online = 0;
        for (ChatRoomMember member : room.members.values()) {
            online += member.isOnline() ? 1 : 0;
        }
        room.info.setOnlineUserCount(online);
        return room.info;
    }

    private static void status(String roomId, StatusCode code) {
        ChatRoomServiceObserver.onlineStatus.notify(new ChatRoomStatusChangeData(code, roomId));
    }

    /** Hands a notification message to the receive observers, as the room would broadcast it. */
    private static void deliver(String roomId, ChatRoomNotificationAttachment attachment) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.notification);
        message.setAttachment(attachment);
        message.setFromAccount(attachment.getOperator());
        message.setFromNick(attachment.getOperatorNick());
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        ChatRoomServiceObserver.receiveMessage.notify(Collections.singletonList(message));
    }

    private static <T> List<T> limit(List<T> list, int limit) {
        return limit > 0 && list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    private static final class Room {
        final ChatRoomInfo info;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final LinkedHashMap<String, String> queue = new LinkedHashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();
        /** This device's account while it is in the room. */
        String self;

        Room(ChatRoomInfo info) {
            this.info = info;
        }

        ChatRoomMember member(String account) {
            ChatRoomMember member = members.get(account);
            if (member == null) {
                member = new ChatRoomMember(info.getRoomId(), account);
                members.put(account, member);
            }
            return member;
        }

        ChatRoomMember me() {
            return self == null ? null : members.get(self);
        }
    }
}

// Stand-in for the NIM SDK's message service: messages and recent contacts are kept in memory for this process; nothing leaves the device.
package com.netease.nimlib.sdk.msg;

import android.net.Uri;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.LocalObservers;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final int CODE_NOT_LOGGED_IN = 1000;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_BAD_ARGUMENT = 414;

    private final Map<String, IMMessage> messages = new LinkedHashMap<>();
    private final Map<String, RecentContact> recents = new LinkedHashMap<>();
    private final Map<String, Long> receiptsSent = new LinkedHashMap<>();
    private String chattingAccount;
    private SessionTypeEnum chattingType;
    private MsgAttachmentParser customAttachmentParser;

    MsgService() {
    }

    /**
     * Here the message is stored and marked success before this returns, and the future is already
     * complete; in the SDK the result and the later status changes wait on the server's answer.
     */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String account = AuthService.currentAccount();
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.sending);
        MsgServiceObserve.msgStatus.notify(message);
        if (account == null) {
            message.setStatus(MsgStatusEnum.fail);
            MsgServiceObserve.msgStatus.notify(message);
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        message.setFromAccount(account);
        if (!resend) {
            message.setTime(System.currentTimeMillis());
        }
        upload(message, MsgServiceObserve.attachmentProgress);
        message.setStatus(MsgStatusEnum.success);
        messages.put(message.getUuid(), message);
        MsgServiceObserve.msgStatus.notify(message);
        touchRecent(message, false);
        return LocalFuture.success(null);
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        return saveMessageToLocalEx(message, notify, message.getTime());
    }

    /** Stores the message at the given time; with notify it is also handed to the receive observers. */
    public synchronized InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        if (message.getSessionId() == null) {
            return LocalFuture.failed(CODE_BAD_ARGUMENT);
        }
        message.setTime(time);
        messages.put(message.getUuid(), message);
        boolean unread = message.getDirect() == MsgDirectionEnum.In && message.getStatus() != MsgStatusEnum.read
                && !(message.getSessionId().equals(chattingAccount) && message.getSessionType() == chattingType);
        touchRecent(message, unread);
        if (notify) {
            MsgServiceObserve.receiveMessage.notify(Collections.singletonList(message));
        }
        return LocalFuture.success(null);
    }

    /**
     * The thumb flag is ignored and the whole attachment is looked up either way, unlike the SDK,
     * where true fetches only the thumbnail.
     */
    public synchronized AbortableFuture<Void> downloadAttachment(IMMessage message, boolean thumb) {
        return download(message, MsgServiceObserve.msgStatus, MsgServiceObserve.attachmentProgress);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return LocalFuture.success(queryMessageListByUuidBlock(uuids));
    }

    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (String uuid : uuids) {
            IMMessage message = messages.get(uuid);
            if (message != null) {
                result.add(message);
            }
        }
        return result;
    }

    /** Older messages of the anchor's session with the given type, newest first. */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        if (anchor == null) {
            return LocalFuture.failed(CODE_BAD_ARGUMENT);
        }
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : sessionMessages(anchor.getSessionId(), anchor.getSessionType())) {
            if (message.getMsgType() == type && message.getTime() < anchor.getTime()) {
                result.add(message);
            }
        }
        result.sort(NEWEST_FIRST);
        return LocalFuture.success(limit(result, limit));
    }

    /** The messages nearest the anchor on one side of it, sorted by time. */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        if (anchor == null) {
            return LocalFuture.failed(CODE_BAD_ARGUMENT);
        }
        boolean older = direction != QueryDirectionEnum.QUERY_NEW;
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : sessionMessages(anchor.getSessionId(), anchor.getSessionType())) {
            if (older ? message.getTime() < anchor.getTime() : message.getTime() > anchor.getTime()) {
                result.add(message);
            }
        }
        result.sort(older ? NEWEST_FIRST : Collections.reverseOrder(NEWEST_FIRST));
        result = limit(result, limit);
        result.sort(asc ? Collections.reverseOrder(NEWEST_FIRST) : NEWEST_FIRST);
        return LocalFuture.success(result);
    }

    public synchronized void clearChattingHistory(String sessionId, SessionTypeEnum type) {
        for (IMMessage message : sessionMessages(sessionId, type)) {
            messages.remove(message.getUuid());
        }
    }

    /** Messages saved for the open session do not count as unread. */
    public synchronized void setChattingAccount(String account, SessionTypeEnum type) {
        chattingAccount = account;
        chattingType = type;
    }

    public synchronized void clearUnreadCount(String sessionId, SessionTypeEnum type) {
        RecentContact contact = recents.get(key(sessionId, type));
        if (contact != null && contact.getUnreadCount() != 0) {
            contact.setUnreadCount(0);
            MsgServiceObserve.recentContact.notify(Collections.singletonList(contact));
        }
    }

    /** Records that messages of the session up to this one were read. */
    public synchronized InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        // Only the message time is kept in receiptsSent, and the other side of the session gets no
        // receipt, unlike the SDK, which sends one through the server.
        if (AuthService.currentAccount() == null) {
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        receiptsSent.put(sessionId, message.getTime());
        return LocalFuture.success(null);
    }

    public synchronized void updateIMMessageStatus(IMMessage message) {
        updateIMMessage(message);
    }

    public synchronized void updateIMMessage(IMMessage message) {
        if (messages.containsKey(message.getUuid())) {
            messages.put(message.getUuid(), message);
            RecentContact contact = recents.get(key(message.getSessionId(), message.getSessionType()));
            if (contact != null && message.getUuid().equals(contact.getRecentMessageId())) {
                contact.setRecentMessage(message);
            }
        }
    }

    /** Kept for custom attachments that arrive as JSON; local messages carry their attachment objects. */
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        customAttachmentParser = parser;
    }

    /**
     * Only the sender and time are filled in; the notification reaches no one, not even the
     * customNotification observers, unlike the SDK, which delivers it to its receiver.
     */
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String account = AuthService.currentAccount();
        if (account == null) {
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        notification.setFromAccount(account);
        notification.setTime(System.currentTimeMillis());
        return LocalFuture.success(null);
    }

    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result = new ArrayList<>(recents.values());
        result.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return LocalFuture.success(result);
    }

    public synchronized void updateRecent(RecentContact contact) {
        recents.put(key(contact.getContactId(), contact.getSessionType()), contact);
        MsgServiceObserve.recentContact.notify(Collections.singletonList(contact));
    }

    public synchronized RecentContact queryRecentContact(String sessionId, SessionTypeEnum type) {
        return recents.get(key(sessionId, type));
    }

    public synchronized void deleteChattingHistory(IMMessage message) {
        messages.remove(message.getUuid());
    }

    /**
     * The local "upload": a file attachment gets a file:// url, is marked transferred and reports
     * its whole size as progress.
     */
    public static void upload(IMMessage message, LocalObservers<AttachmentProgress> progress) {
        if (!(message.getAttachment() instanceof FileAttachment)) {
            return;
        }
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        if (attachment.getUrl() == null && attachment.getPath() != null) {
            attachment.setUrl(Uri.fromFile(new File(attachment.getPath())).toString());
        }
        message.setAttachStatus(AttachStatusEnum.transferred);
        progress.notify(new AttachmentProgress(message.getUuid(), attachment.getSize(), attachment.getSize()));
    }

    /** The local "download": succeeds when the attachment's file is on this device. */
    public static <M extends IMMessage> AbortableFuture<Void> download(M message, LocalObservers<M> status,
            LocalObservers<AttachmentProgress> progress) {
        if (!(message.getAttachment() instanceof FileAttachment)) {
            return LocalFuture.failed(CODE_BAD_ARGUMENT);
        }
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        String url = attachment.getUrl();
        if ((path == null || !new File(path).exists()) && url != null && url.startsWith("file:")) {
            path = Uri.parse(url).getPath();
        }
        boolean found = path != null && new File(path).exists();
        if (found) {
            attachment.setPath(path);
            progress.notify(new AttachmentProgress(message.getUuid(), attachment.getSize(), attachment.getSize()));
        }
        message.setAttachStatus(found ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        status.notify(message);
        return found ? LocalFuture.success(null) : LocalFuture.failed(CODE_NOT_FOUND);
    }

    private void touchRecent(IMMessage message, boolean unread) {
        String key = key(message.getSessionId(), message.getSessionType());
        RecentContact contact = recents.get(key);
        if (contact == null) {
            contact = new RecentContact(message.getSessionId(), message.getSessionType());
            recents.put(key, contact);
        }
        if (contact.getRecentMessageId() == null || message.getTime() >= contact.getTime()) {
            contact.setRecentMessage(message);
        }
        if (unread) {
            contact.setUnreadCount(contact.getUnreadCount() + 1);
        }
        MsgServiceObserve.recentContact.notify(Collections.singletonList(contact));
    }

    private List<IMMessage> sessionMessages(String sessionId, SessionTypeEnum type) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage message : messages.values()) {
            if (message.getSessionType() == type && message.getSessionId() != null && message.getSessionId().equals(sessionId)) {
                result.add(message);
            }
        }
        return result;
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return (type == null ? "" : type.name()) + "|" + sessionId;
    }

    private static <T> List<T> limit(List<T> list, int limit) {
        return limit > 0 && list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    private static final Comparator<IMMessage> NEWEST_FIRST = (a, b) -> Long.compare(b.getTime(), a.getTime());
}

package com.elralix.imdb.im;

import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.elralix.imdb.im.bussinesslogic.IncomingMsgLogic;
import com.elralix.imdb.im.bussinesslogic.MessageAttachmentStatusLogic;
import com.elralix.imdb.im.bussinesslogic.MessageLogicManager;
import com.elralix.imdb.im.bussinesslogic.SessionChangeTriggerLogic;
import com.elralix.imdb.im.bussinesslogic.SessionLogic;
import com.elralix.imdb.im.bussinesslogic.SessionMessageTriggerLogic;
import com.elralix.imdb.im.entitybuilder.SessionEntityBuilder;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.attchment.AttachmentUpdateListener;
import com.velvatra.imservice.base.IIMContactManager;
import com.velvatra.imservice.base.IIMMessageManager;
import com.velvatra.imservice.base.IImDbInitManager;
import com.velvatra.imservice.constant.AttachStatusEnum;
import com.velvatra.imservice.constant.SessionTypeEnum;
import com.velvatra.imservice.imdb.DBConfig;
import com.velvatra.imservice.imdb.IMessageExtInterceptor;
import com.velvatra.imservice.imdb.IVirtualContact;
import com.velvatra.imservice.model.MessageConfig;
import com.velvatra.imservice.model.MessageReceipt;
import com.velvatra.imservice.model.UnreadConfig;
import com.velvatra.imservice.model.VirtualSessionConfig;
import com.velvatra.imservice.sdk.RequestCallback;

import java.util.List;

/**
 * Process-wide facade that forwards calls to SessionLogic, MessageLogicManager and the trigger
 * singletons. Several public names differ from the method they delegate to, such as setSessionTop
 * calling unsetSessionConfig, so check the target before relying on a name.
 */
public class IMDataService {

    private SessionLogic sessionLogic;

    private MessageLogicManager messageLogic;

    private IMessageFilter messageFilter;

    private IMessageExtInterceptor messageExtInterceptor;

    private static IMDataService instance;

    /**
     * Not used anywhere in this class.
     */
    public class IMConfig {
        public boolean enabled = false;
    }


    private IMDataService() {

    }

    /**
     * Lazy creation without synchronization, so concurrent first calls can build two instances.
     * The logic singletons are captured only once, at creation.
     */
    public static IMDataService getInstance() {
        if (instance == null) {
            instance = new IMDataService();
            instance.sessionLogic = SessionLogic.getInstance();
            instance.messageLogic = MessageLogicManager.getInstance();
        }
        return instance;
    }

    /**
     * Must run before any session or message call. The interceptor goes to both messageLogic and
     * this field, because sendIncomingMessage passes the field into each IncomingMsgLogic. Calling
     * init again replaces every hook.
     */
    public void init(
            IImDbInitManager.ISessionConfigChangeListener listener,
            IMessageExtInterceptor messageExtInterceptor,
            SessionEntityBuilder.ISessionLastContentParser contentParser,
            SessionMessageTriggerLogic.ISessionExtensionInterceptor triggerInterceptor,
            IMessageFilter messageFilter,
            IVirtualContact virtualContact,
            DBConfig config) {
        this.messageFilter = messageFilter;
        this.sessionLogic.addSessionConfigListener(listener);
        this.sessionLogic.initSession(config);
        this.messageLogic.setExtInterceptor(messageExtInterceptor);
        SessionMessageTriggerLogic.getInstance().setInterceptor(triggerInterceptor);
        SessionEntityBuilder.getInstance().setContentParser(contentParser);
        this.messageExtInterceptor = messageExtInterceptor;
        SessionChangeTriggerLogic.getInstance().setVirtualContact(virtualContact);
    }

    public void loadSessionPage(String cursor, int offset, int limit, ResponseCallback<PageResult<SessionEntityAndLastMsg>> callback) {
        sessionLogic.loadSessionPage(cursor, offset, limit, callback);
    }

    public void setSessionTop(String account, ResponseCallback<Boolean> callback) {
        // Delegates to unsetSessionConfig despite the name setSessionTop.
        sessionLogic.unsetSessionConfig(account, callback);
    }

    public void setSessionMuted(String account, ResponseCallback<Boolean> callback) {
        sessionLogic.setSessionConfig(account, callback);
    }

    public void deleteSession(String account, ResponseCallback<Boolean> callback) {
        sessionLogic.deleteSession(account, callback);
    }

    public void clearSessionUnread(String account, ResponseCallback<Boolean> callback) {
        sessionLogic.setFreeDisturbEnabled(account, callback);
    }

    public void removeSessionTop(String account, ResponseCallback<Boolean> callback) {
        sessionLogic.clearFreeDisturbEnabled(account, callback);
    }

    //收到新消息回调，更新会话和消息
    public void sendIncomingMessage(ChannelMessageWrapper wrapper, ResponseCallback<Boolean> callback) {
        // Builds a new IncomingMsgLogic for every message, using whatever interceptor init last
        // stored. Before init that interceptor is null.
        new IncomingMsgLogic(messageLogic, messageExtInterceptor).onIncomingMessage(wrapper, callback);
    }

    //保存消息到本地数据库
    public void saveMessage(ChannelMessageWrapper wrapper, ResponseCallback<Boolean> callback) {
        messageLogic.insertMessage(wrapper, callback);
    }

    //保存消息到本地数据库
    public void updateMessage(ChannelMessageWrapper wrapper, ResponseCallback<Boolean> callback) {
        // Delegates to insertMessageWithErrorStatus, not to an update.
        messageLogic.insertMessageWithErrorStatus(wrapper, callback);
    }

    public void updateWrapperStatus(ChannelMessageWrapper wrapper, ResponseCallback<MessageEntity> callback) {
        messageLogic.updateWrapperStatus(wrapper, callback);
    }

    public void loadMessagePage(long dateIndex, int limit, String account, MessageConfig config, ResponseCallback<PageResult<MessageEntity>> callback) {
        messageLogic.queryPagedMessages(account, dateIndex, limit, config, callback);
    }

    public void loadMessagesByTime(String account, long start, long end, ResponseCallback<List<MessageEntity>> callback) {
        messageLogic.queryMessagesInTimeRange(account, start, end, callback);
    }

    public void observeSessions(RequestCallback<SessionEntityAndLastMsg> callback) {
        SessionChangeTriggerLogic.getInstance().setCallback(callback);
    }

    public void observeUnreadCount(RequestCallback<Integer> callback) {
        sessionLogic.queryUnreadCount(callback);
    }

    public void clearMessages(String account, ResponseCallback<Boolean> callback) {
        // Despite the name clearMessages, this delegates to clearUnreadCount.
        messageLogic.clearUnreadCount(account, callback);
    }

    public void deleteSessionMessages(String account, ResponseCallback<Boolean> callback) {
        // Delegates to markAllMessagesRead, not to a deletion.
        messageLogic.markAllMessagesRead(account, callback);
    }

    public void queryMessage(String uuid, ResponseCallback<MessageEntity> callback) {
        messageLogic.queryMessageById(uuid, callback);
    }

    public void loadMessages(String account, int offset, ResponseCallback<List<MessageEntity>> callback) {
        messageLogic.queryRecentMessages(account, offset, callback);
    }

    public void loadLatestMessage(String account, int sessionType, ResponseCallback<MessageEntity> callback) {
        // Delegates to updateMessageStatusById despite the load name.
        messageLogic.updateMessageStatusById(account, sessionType, callback);
    }

    public void setSessionUnreadCount(String account, int unreadCount, ResponseCallback<Boolean> callback) {
        sessionLogic.updateSessionType(account, unreadCount, callback);
    }

    public void addMessageChangeListener(MessageLogicManager.IMessageChangeListener listener) {
        messageLogic.setChangeListener(listener);
    }

    public void addContactSyncListener(IIMContactManager.IContactSyncStatusListener listener) {
        sessionLogic.addContactSyncListener(listener);
    }

    public void sendMessage(IMessage message, boolean feedback, ResponseCallback<Boolean> callback) {
        // Delegates to deleteMessage despite the name sendMessage.
        messageLogic.deleteMessage(message, feedback, callback);
    }

    public void loadUnreadCount(UnreadConfig config, RequestCallback<Integer> callback) {
        sessionLogic.updateUnreadConfig(config, callback);
    }

    public void insertMessage(IMessage message) {
        // Delegates to loadAttachment despite the name insertMessage.
        messageLogic.loadAttachment(message);
    }

    public void addAttachmentListener(AttachmentUpdateListener listener) {
        messageLogic.addAttachmentListener(listener);
    }

    public void removeAttachmentListener(AttachmentUpdateListener listener) {
        messageLogic.removeAttachmentListener(listener);
    }

    public void clearCache() {
        messageLogic.resetAttachmentStatus();
    }

    public MessageEntity getMessage(String uuid) {
        return messageLogic.getMessage(uuid);
    }

    public void updateReceipts(List<MessageReceipt> receipts, ResponseCallback<Boolean> callback) {
        messageLogic.updateReceipts(receipts, callback);
    }

    public void setMessageStatus(String uuid, int code) {
        // The code parameter is forwarded as the new read state.
        messageLogic.updateReadState(uuid, code);
    }

    public void removeMessage(String uuid, int code) {
        // Delegates to updateSendState with code, not to a removal.
        messageLogic.updateSendState(uuid, code);
    }

    public void loadSessionByType(String account, SessionTypeEnum type, ResponseCallback<SessionEntityAndLastMsg> callback) {
        sessionLogic.querySession(account, type, callback);
    }

    public boolean isFiltered(MessageEntity message) {
        // With no filter configured, which is the case before init or when null is passed, nothing
        // is filtered.
        return messageFilter != null && messageFilter.matches(message);
    }

    public void onSessionActive(String account) {
        // Accounts added here stay registered until onSessionInactive removes them, so each
        // activation needs a matching deactivation.
        SessionMessageTriggerLogic.getInstance().addChattingAccount(account);
    }

    public void onSessionInactive(String account) {
        SessionMessageTriggerLogic.getInstance().removeChattingAccount(account);
    }

    public void setIncrementListener(IIMMessageManager.IMsgIncrementListener incrementListener) {
        // Writes the field on messageLogic directly, with no setter call.
        messageLogic.incrementListener = incrementListener;
    }

    //转化成虚拟会话
    public void createVirtualSession(VirtualSessionConfig config, ResponseCallback<Boolean> callback) {
        sessionLogic.setVirtualSession(config, callback);
    }

    public void setSessionLimit(int limit) {
        sessionLogic.refreshSession(limit);
    }

    public void addAudioStatusListener(MessageAttachmentStatusLogic.IAudioEntityStatusListener listener) {
        messageLogic.setAudioStatusListener(listener);
    }

    public void updateAttachStatus(IMessage message, AttachStatusEnum attachStatus) {
        messageLogic.updateAttachmentStatus(message, attachStatus);
    }

    public void reset() {
        messageLogic.resetSendingStatus();
    }

    public void setMessageRead(String account, int sessionType, ResponseCallback<Boolean> callback) {
        messageLogic.clearVirtualUnreadCount(account, sessionType, callback);
    }

    public void recallMessage(String account, int sessionType, ResponseCallback<Boolean> callback) {
        // Same as setMessageRead except that no change trigger is fired.
        messageLogic.clearVirtualUnreadCountNoTrigger(account, sessionType, callback);
    }

    public void refreshSession(String account, ResponseCallback<Boolean> callback) {
        sessionLogic.setFreeDisturbMode(account, callback);
    }

    public void loadSessions(int offset, int limit, ResponseCallback<PageResult<SessionEntityAndLastMsg>> callback) {
        sessionLogic.loadDbSessionPage(offset, limit, callback);
    }

    public void  updateMessageExt(String uuid, long time, String ext) {
        messageLogic.updateMessageTimestamp(uuid, time, ext);
    }


    public void release() {
        // Stops both logic singletons, but the instance and its hooks remain. init has to run
        // again before reuse.
        sessionLogic.stop();
        messageLogic.stop();
    }

    public interface IMessageFilter {
        boolean matches(MessageEntity message);
    }
}

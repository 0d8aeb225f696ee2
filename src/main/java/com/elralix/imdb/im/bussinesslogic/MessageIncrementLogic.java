/*
 * Pulls a session's messages from the server page by page, starting from a sync timestamp, stores
 * them locally and reports progress to listeners. loadIncrementMessages sends the query, logs odd
 * pages, saves the page's last timestamp and drops duplicates. saveMessagesAndClearUnread then
 * inserts the page on the database executor and either finishes or calls loadIncrementMessages
 * again with the session's stored lastSyncMsgTimestamp. Two atomic flags shared by every step gate
 * this loop: loading rejects overlapping requests, and ready rejects further loads once the final
 * page is stored, until an error clears it. saveChannelMessage stores a single channel message and
 * advances the stored sync timestamp only after the pull has become ready.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.ChannelMessageWrapper;
import com.elralix.imdb.im.IMDataService;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.im.apimodel.ImUserModel;
import com.elralix.imdb.im.apimodel.MessageModel;
import com.elralix.imdb.im.apimodel.MessagePageResult;
import com.elralix.imdb.im.entitybuilder.MessageEntityBuilder;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.net.lift.NetSubscriber;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 增量拉取会话消息
 */
class MessageIncrementLogic extends BaseFunctionLogic {

    protected final String logTag = "MessageIncrementLogic";
    protected String sessionId;

    /**
     * True from the moment a request starts until its page has been saved or it fails; while set,
     * new calls to loadIncrementMessages return at once.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set once a page marked end, or a null result, has been handled; error handling sets it back
     * to false so a later call can pull again.
     */
    protected AtomicBoolean ready = new AtomicBoolean(false);

    public MessageIncrementLogic(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Returns without any request or notification while a load is running or after the pull is
     * ready; otherwise it fetches one page older-cursor-first from timestamp and hands it on to
     * the save step.
     */
    protected void loadIncrementMessages(final String sessionId, final long timestamp) {
        if (loading.get()) {
            IMDBLogUtil.log(logTag, "loadMsgI  isLoading  return");
            return;
        }
        if (ready.get()) {
            IMDBLogUtil.log(logTag, "loadMsgI  ready  return");
            return;
        }

        loading.getAndSet(true);
        notifyLoadStarted();
        IMDBLogUtil.log(logTag, "loadMsgI  timestamp  :  " + timestamp);
        // The subscription is added to the inherited disposables; the second query argument is
        // always an empty string here.
        disposables.add(
                IMApi.queryMessages(sessionId, "", timestamp)
                        .subscribeWith(new NetSubscriber<MessagePageResult>() {
                            @Override
                            protected void onSuccess(final MessagePageResult result) {
                                super.onSuccess(result);
                                // A null page is treated as the end of the pull: ready is set and
                                // listeners get a finish, not an error.
                                if (result == null) {
                                    IMDBLogUtil.log(logTag, "loadMsgI  result  null");
                                    loading.getAndSet(false);
                                    ready.getAndSet(true);
                                    notifyLoadCompleted();
                                    return;
                                }
                                // 异常结果统计
                                checkPageResult(result, sessionId, timestamp);

                                // An empty page is forced to end so the save step completes
                                // instead of asking again from the same timestamp, which an empty
                                // page cannot advance.
                                if (CollectionUtil.isEmpty(result.list)) {
                                    result.list = new LinkedList<>();
                                    result.end = true;
                                    IMDBLogUtil.log(logTag, "result.list  null");
                                }
                                // Runs before duplicate filtering, so the cursor is taken from the
                                // page as received, including messages that will be dropped.
                                updateLastSyncTimestamp(result.list);
                                Util.filterDuplicateMessages(result.list, new ResponseCallback<List<MessageModel>>() {
                                    @Override
                                    public void onSuccess(List<MessageModel> messages) {
                                        // Only the messages that survive duplicate filtering are
                                        // stored, but result.end and the other user come from the
                                        // full page.
                                        saveMessagesAndClearUnread(result.end, messages, result.anotherUser);
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable t) {
                                super.onError(t);
                                onLoadAborted();
                                loading.getAndSet(false);
                                // Both flags are cleared so the next loadIncrementMessages call is
                                // not blocked by either guard.
                                ready.getAndSet(false);
                                notifyLoadError();
                            }
                        })
        );
    }

    private void onLoadAborted() {
    }

    /**
     * Only logs; it never changes the result. For example, a page of 15 messages with end false
     * logs the third case, and an empty page with end false logs the second.
     */
    private void checkPageResult(MessagePageResult result, String sessionId, long timestamp) {
        if (result.anotherUser == null) {
            IMDBLogUtil.log("MsgIncrement user null", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }
        if (CollectionUtil.isEmpty(result.list) && !result.end) {
            IMDBLogUtil.log("MsgIncrement list is null && end false", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }
        if (!CollectionUtil.isEmpty(result.list) && result.list.size() < 20 && !result.end) {
            IMDBLogUtil.log("MsgIncrement list size < 20 && end false", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }
    }


    /**
     * Runs on the database executor. It inserts and announces the page, then ends the pull,
     * reports an error, or requests the next page.
     */
    private void saveMessagesAndClearUnread(boolean end, List<MessageModel> messages, ImUserModel anotherUser) {

        DataBaseUtil.getInstance().execute(new DbRunnable("loadMsgI and clear unread", new Runnable() {
            @Override
            public void run() {
                // insertMessage puts each entity at the front, so for input A, B, C this list ends
                // up C, B, A.
                LinkedList<MessageEntity> successInsertMessages = new LinkedList<>();
                for (MessageModel messageModel : messages) {
                    MessageEntity entity = MessageEntityBuilder.buildMessageEntity(messageModel, anotherUser);
                    insertMessage(entity, successInsertMessages);
                }
                notifyMessagesReceived(successInsertMessages);


                SessionEntity sessionEntity = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
                // Cleared before the possible recursive call below, which would otherwise be
                // rejected by the loading guard.
                loading.getAndSet(false);
                if (end) {
                    // Only the final page resets the session's unread count to zero and marks the
                    // pull ready.
                    DataBaseUtil.getInstance().getSessionDao().updateUnreadCount(0, sessionId);
                    ready.getAndSet(true);
                    notifyLoadCompleted();
                } else if (sessionEntity == null) {
                    IMDBLogUtil.log(logTag, "loadMsgI sess  null");
                    notifyLoadError();
                } else {
                    // Continues from whatever cursor is stored for the session.
                    loadIncrementMessages(sessionId, sessionEntity.lastSyncMsgTimestamp);
                }
            }
        }));
    }

    /**
     * Each failure is caught and logged, so one bad insert does not stop the rest of the page;
     * filtered or failed entities are left out of successInsertMessages.
     */
    protected void insertMessage(MessageEntity entity, List<MessageEntity> successInsertMessages) {
        try {
            if (IMDataService.getInstance().isFiltered(entity)) {
                return;
            }
            DataBaseUtil.getInstance().getMessageDao().insert(entity);
            successInsertMessages.add(0, entity);
        } catch (Exception e) {
            IMDBLogUtil.log(logTag, "MessageIncrementLogic  insertMsgWithTryCatch e: " + e.getMessage());
        }
    }


    /**
     * Called on the database executor thread, not posted to the handler; one onMessageAdded per
     * stored entity.
     */
    private void notifyMessagesReceived(List<MessageEntity> successInsertMessages) {
        if (CollectionUtil.isEmpty(successInsertMessages)) {
            return;
        }
        if (MessageLogicManager.getInstance().changeListener != null) {
            for (MessageEntity entity : successInsertMessages) {
                MessageLogicManager.getInstance().changeListener.onMessageAdded(entity);
            }
        }
    }


    /**
     * 拉取一页消息后，更新本地存储的最后同步消息时间戳
     */
    private void updateLastSyncTimestamp(List<MessageModel> messageModels) {
        // The cursor is only advanced while SessionLogic reports syncing.
        if (!SessionLogic.getInstance().isSyncing()) {
            IMDBLogUtil.log(logTag, "updateLastSyncMsgTimestamp initReady = false");
            return;
        }
        if (CollectionUtil.isEmpty(messageModels)) {
            IMDBLogUtil.log(logTag, "updateLastSyncMsgTimestamp list null or empty ");
            return;
        }
        // The last element of the page becomes the cursor. For example, a page with timestamps
        // 100, 200, 300 stores 300.
        final long lastTimestamp = messageModels.get(messageModels.size() - 1).timestamp;
        IMDBLogUtil.log(logTag, "updateLastSyncMsgTimestamp timestamp = " + lastTimestamp);
        DataBaseUtil.getInstance().execute(new DbRunnable("updateLastSyncMsgTimestamp", new Runnable() {
            @Override
            public void run() {
                DataBaseUtil.getInstance().getSessionDao().updateLastSyncMsgTimestamp(sessionId, lastTimestamp);
            }
        }));
    }


    /**
     * Runs the insert and session query on the caller's thread, not on the database executor.
     */
    public void saveChannelMessage(final ChannelMessageWrapper message, final ResponseCallback<Boolean> callback) {
        final MessageEntity entity = MessageEntityBuilder.fromChannelMessage(message);
        DataBaseUtil.getInstance().getMessageDao().insert(entity);
        IMDBLogUtil.log("insert msg yx ", entity.toString());
        final SessionEntity sess = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
        // The cursor moves only when the pull is ready, the session exists, syncing is on,
        // lastMsgSendState is 0 and the send time is newer. For example, stored 1000 with send
        // time 1500 becomes 1500, while send time 900 leaves 1000.
        if (ready.get() && sess != null && SessionLogic.getInstance().isSyncing()) {
            if (sess.lastMsgSendState == 0) {
                if (sess.lastSyncMsgTimestamp < message.getSendTime()) {
                    DataBaseUtil.getInstance().getSessionDao().updateLastSyncMsgTimestamp(message.getSessionId(), message.getSendTime());
                }
            }
        }
        // The callback always receives true once the insert has returned and is delivered through
        // the inherited handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
    }

    /**
     * Each notify method posts to the handler and reads incrementListener only when the posted
     * task runs, so a listener cleared in between is skipped.
     */
    private void notifyLoadStarted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MessageLogicManager.getInstance().incrementListener != null) {
                    MessageLogicManager.getInstance().incrementListener.onIncrementStart(sessionId);
                }
            }
        });
    }

    private void notifyLoadCompleted() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MessageLogicManager.getInstance().incrementListener != null) {
                    MessageLogicManager.getInstance().incrementListener.onIncrementFinish(sessionId);
                }
            }
        });
    }

    private void notifyLoadError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MessageLogicManager.getInstance().incrementListener != null) {
                    MessageLogicManager.getInstance().incrementListener.onIncrementError(sessionId);
                }
            }
        });
    }
}

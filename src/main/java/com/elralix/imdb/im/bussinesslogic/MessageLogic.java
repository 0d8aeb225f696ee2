/*
 * Per-session entry point that forwards message work to helper objects: history pages, incremental
 * pull, time-range queries, last-message lookups and read-state checks. Creating it also starts
 * the read-state check, which shares this object's disposables. loadMessages runs on the database
 * executor. It may clear unread first, then starts an incremental pull when the session calls for
 * one, and always goes on to load the history page. stop clears the task list and stops the
 * history and increment helpers.
 */
package com.elralix.imdb.im.bussinesslogic;

import android.text.TextUtils;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.ChannelMessageWrapper;
import com.elralix.imdb.im.PageResult;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.task.MessageTask;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.imservice.model.MessageConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 处理会话消息
 */
class MessageLogic extends BaseMessageLogic {

    protected final String logTag = "MsgLogic";

    protected String sessionId;

    /**
     * Synchronized because tasks may be touched from several threads; getTasks hands out this same
     * list.
     */
    protected final List<MessageTask> tasks = Collections.synchronizedList(new ArrayList<MessageTask>());

    protected MessageHistoryLogic historyLogic;

    protected MessageIncrementLogic incrementLogic;

    protected MessageTimeRangeLogic timeRangeLogic = new MessageTimeRangeLogic();

    protected MessageLastMsgReadStateLogic lastMsgReadStateLogic;

    protected LastMessageLogic lastMessageLogic = new LastMessageLogic();

    public MessageLogic(String sessionId) {
        this.sessionId = sessionId;
        this.historyLogic = new MessageHistoryLogic(sessionId);
        this.incrementLogic = new MessageIncrementLogic(sessionId);
        // Uses the inherited disposables, so read-state requests are held in the same container as
        // this object's own.
        this.lastMsgReadStateLogic = new MessageLastMsgReadStateLogic(sessionId, disposables);
    }


    /**
     * 加载时间范围内的聊天消息记录
     *
     * @param sessionId   id
     * @param startTime   开始时间
     * @param endTime     结束时间
     * @param callback    回调
     */
    public void loadMessagesInTimeRange(String sessionId, final long startTime, final long endTime, ResponseCallback<List<MessageEntity>> callback) {
        timeRangeLogic.queryMessagesInRange(sessionId, startTime, endTime, callback);
    }


    /**
     * 加载历史消息
     *
     * @param sessionId 会话id
     * @param timestamp 分页游标
     * @param limit     条数
     * @param config    加载配置
     * @param callback  回调
     */
    public void loadMessages(final String sessionId, final long timestamp, final int limit, final MessageConfig config, final ResponseCallback<PageResult<MessageEntity>> callback) {
        // A null callback means nothing runs at all, not even the incremental pull.
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            IMDBLogUtil.log(logTag, "sessionId is null , return");
            // An empty session id is reported through notifyError with code 6013 without touching
            // the database.
            notifyError(callback, 6013);
            return;
        }
        DataBaseUtil.getInstance().execute(new DbRunnable("loadMessages", new Runnable() {
            @Override
            public void run() {
                IMDBLogUtil.log(logTag, "loadMessages " + timestamp);
                // Unread is cleared before the session is read, so queryResult already shows the
                // cleared count.
                if (config != null && config.unread) {
                    DataBaseUtil.getInstance().getSessionDao().clearUnread(sessionId);
                }
                SessionEntity queryResult = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
                if (queryResult == null) {
                    IMDBLogUtil.log(logTag, "queryResult is null , return");
                } else if (queryResult.lastMsgSendState == 1 && queryResult.lastSyncMsgTimestamp > 0) {
                    incrementLogic.resetRetryCount();
                    incrementLogic.loadIncrementMessages(sessionId, queryResult.lastSyncMsgTimestamp);
                }
                // The history page is loaded in every case, including when no session row exists.
                historyLogic.loadMessages(sessionId, timestamp, limit, config, callback);
            }
        }));
    }

    @Override
    public List getTasks() {
        return tasks;
    }


    @Override
    public void stop() {
        super.stop();
        tasks.clear();
        historyLogic.stop();
        incrementLogic.stop();
    }

    public void saveChannelMessage(final ChannelMessageWrapper message, final ResponseCallback<Boolean> callback) {
        // Runs synchronously on the caller's thread.
        incrementLogic.saveChannelMessage(message, callback);
    }

    public void loadAllImageMessages(final String sessionId, final int limit, final ResponseCallback<List<MessageEntity>> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("loadAllImageMsgs", new Runnable() {
            @Override
            public void run() {
                final List<MessageEntity> queryResult = DataBaseUtil.getInstance().getMessageDao().queryImageMessages(sessionId, limit);
                final List<MessageEntity> result;
                // A null or empty query result is replaced with an empty list, so the callback
                // never receives null.
                if (CollectionUtil.isEmpty(queryResult)) {
                    result = new LinkedList<>();
                } else {
                    result = queryResult;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        }));
    }

    /**
     * 查询本地最后一条消息
     */
    public MessageEntity getLastMessage(String sessionId) {
        // Synchronous lookup on the caller's thread; loadLastMessage below is the callback-based
        // form.
        return lastMessageLogic.queryLastMessage(sessionId);
    }

    public void loadLastMessage(String sessionId, ResponseCallback<MessageEntity> callback) {
        lastMessageLogic.queryLastMessageAsync(sessionId, callback);
    }

}

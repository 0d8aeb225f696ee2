/*
 * Serves pages of a session's message history from the local database and fetches older messages
 * from the server when too few are stored. loadMessages answers at once when enough local rows
 * exist. Otherwise it queues a MessageTask and starts a history request from the oldest local
 * timestamp. A successful response is de-duplicated and inserted on the database executor, and
 * flushPendingTasks then re-reads the database for each queued task, either answering it or
 * starting another fetch. The loading flag limits requests to one in flight.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.IMDataService;
import com.elralix.imdb.im.PageResult;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.im.apimodel.ImUserModel;
import com.elralix.imdb.im.apimodel.MessageModel;
import com.elralix.imdb.im.apimodel.MessagePageResult;
import com.elralix.imdb.im.entitybuilder.MessageEntityBuilder;
import com.elralix.imdb.im.task.MessageTask;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.model.MessageConfig;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class MessageHistoryLogic extends BaseMessageLogic {

    protected String sessionId;

    protected final String tag = "MsgHistoryLogic";

    /**
     * Set under the object lock in loadHistory and cleared when a response is saved or fails.
     * While it is set, further loadHistory calls return at once and their tasks wait in tasks.
     */
    protected volatile boolean loading;

    /**
     * Oldest local timestamp that the most recent history fetch was requested from.
     */
    protected volatile long historyTimestamp;

    /**
     * Each call on the list is synchronized, but iterating still needs a lock on the list itself.
     * That is why both flush methods hold synchronized (tasks) around their iterators.
     */
    protected final List<MessageTask> tasks = Collections.synchronizedList(new LinkedList<MessageTask>());


    public MessageHistoryLogic(String sessionId) {
        AppMethodBeat.i(29423);
        loading = false;
        this.sessionId = sessionId;
        AppMethodBeat.o(29423);
    }

    @Override
    public void stop() {
        AppMethodBeat.i(29428);
        // Queued tasks are dropped without their callbacks being called, and loading is cleared so
        // that a later loadMessages can fetch again.
        super.stop();
        tasks.clear();
        loading = false;
        AppMethodBeat.o(29428);
    }

    @Override
    public List<MessageTask> getTasks() {
        return tasks;
    }


    /**
     * pageIndex is used as the number of messages wanted, not as a page number. Example: pageIndex
     * 30 with 45 local rows posts the first 30 and never asks the server; with 25 local rows it
     * queues a task and requests 30 from the server.
     */
    public void loadMessages(String sessionId,
                             long timestamp,
                             int pageIndex,
                             MessageConfig messageConfig,
                             ResponseCallback<PageResult<MessageEntity>> callback) {
        AppMethodBeat.i(29430);
        List<MessageEntity> entities = queryLocalMessages(sessionId, timestamp, pageIndex);
        //case 1: only read DB
        if (messageConfig.inDbOnly) {
            // The list is posted unsliced. It may hold fewer rows than pageIndex or, because local
            // reads come in pages of 20, more (40 for pageIndex 30).
            postMessageResult(callback, entities, false);
            AppMethodBeat.o(29430);
            return;
        }

        //case 2. entities.size() >= pageIndex
        if (!CollectionUtil.isEmpty(entities) && entities.size() >= pageIndex) {
            postMessageResult(callback, entities.subList(0, pageIndex), false);
        } else {
            // The task is queued before the fetch starts so that the response handler can find it.
            // If a fetch is already running, loadHistory returns and this task is answered when
            // that fetch completes.
            enqueueMessageTask(timestamp, pageIndex, callback);
            //异步同步信息，然后刷新结果
            flushSessionTasks(sessionId, pageIndex);
        }
        AppMethodBeat.o(29430);
    }

    protected void flushSessionTasks(String sessionId, int requestCount) {
        AppMethodBeat.i(29431);
        // The request starts from the oldest stored timestamp of the session rather than from the
        // caller's timestamp, so the fetch continues past everything held locally.
        long localOldestTimestamp = DataBaseUtil.getInstance().getMessageDao().queryOldestTimestamp(sessionId);
        loadHistory(localOldestTimestamp, requestCount);
        AppMethodBeat.o(29431);
    }

    void loadHistory(final long timestamp, final int limit) {
        AppMethodBeat.i(29424);
        synchronized (this) {
            if (loading) {
                IMDBLogUtil.log(tag, " isLoading return");
                AppMethodBeat.o(29424);
                return;
            }
            loading = true;
            historyTimestamp = timestamp;
        }
        disposables.a(IMApi.queryHistoryMessages(sessionId, "", timestamp, limit)
                .subscribeWith(new NetSubscriber<MessagePageResult>() {
                    @Override
                    protected void onSuccess(MessagePageResult result) {
                        AppMethodBeat.i(29418);
                        super.onSuccess(result);
                        if (result == null) {
                            loading = false;
                            notifyPendingTasksOnError();
                            AppMethodBeat.o(29418);
                            return;
                        }
                        // An empty or missing list is treated as the end of history, so waiting
                        // tasks are answered with whatever is stored and end=true.
                        if (CollectionUtil.isEmpty(result.list)) {
                            result.list = new LinkedList<>();
                            result.end = true;
                        }
                        logSyncStatus(result, sessionId, timestamp);
                        //异步保存数据
                        Util.filterDuplicateMessages(result.list, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                AppMethodBeat.i(29417);
                                handleMessages((List<MessageModel>) data);
                                AppMethodBeat.o(29417);
                            }

                            public void handleMessages(List<MessageModel> list) {
                                AppMethodBeat.i(29416);
                                saveHistoryMessages(list, result.end, result.anotherUser);
                                AppMethodBeat.o(29416);
                            }
                        });
                        AppMethodBeat.o(29418);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(29419);
                        super.onError(e);
                        loading = false;
                        notifyPendingTasksOnError();
                        AppMethodBeat.o(29419);
                    }
                }));
        AppMethodBeat.o(29424);
    }

    private void logSyncStatus(MessagePageResult messagePageResult, String sessionId, long timestamp) {
        // Diagnostic logging only, for responses that look inconsistent. It changes neither the
        // result nor the control flow.
        AppMethodBeat.i(29425);
        if (messagePageResult.anotherUser == null) {
            //记录对方用户信息为空的情况
            IMDBLogUtil.log("MsgIncrement user null", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }

        if (CollectionUtil.isEmpty(messagePageResult.list) && !messagePageResult.end) {
            IMDBLogUtil.log("MsgIncrement list is null && end false", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }

        if (!CollectionUtil.isEmpty(messagePageResult.list) && messagePageResult.list.size() < 20 && !messagePageResult.end) {
            IMDBLogUtil.log("MsgIncrement list size < 20 && end false", "sessionid :" + sessionId + " , timestamp: " + timestamp);
        }
        AppMethodBeat.o(29425);
    }

    protected void saveHistoryMessages(final List<MessageModel> list, final boolean end, final ImUserModel anotherUser) {
        AppMethodBeat.i(29426);
        // Runs on the database executor. Each model becomes an entity carrying the other user's
        // data and is inserted on its own, so a failing row is logged and skipped while the rest
        // are still stored.
        DataBaseUtil.getInstance().execute(new DbRunnable("history msg AfterFilter", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29421);
                for (MessageModel model : list) {
                    MessageEntity entity = MessageEntityBuilder.buildMessageEntity(model, anotherUser);
                    insertMessageSafely(entity);
                    IMDBLogUtil.log("history msg AfterFilter ", entity.toString());
                }
                // Sorting happens after insertion, so it only decides which model counts as last
                // below. That timestamp is recorded once: while the session's value is still 0,
                // the list is non-empty and a session sync is running.
                Collections.sort(list);
                SessionEntity sessionEntity = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
                //第一次拉取历史消息的时候记录排序后最后一条的时间
                if (sessionEntity != null && sessionEntity.lastSyncMsgTimestamp == 0 && !CollectionUtil.isEmpty(list)) {
                    if (SessionLogic.getInstance().isSyncing()) {
                        long last = list.get(list.size() - 1).timestamp;
                        DataBaseUtil.getInstance().getSessionDao().updateLastSyncTimestamp(sessionId, last);
                        IMDBLogUtil.log("first history u synctime ", "" + last);
                    }
                }
                // loading is cleared before flushing so that a task still short of rows can start
                // the next fetch from inside flushPendingTasks.
                loading = false;
                flushPendingTasks(end);
                AppMethodBeat.o(29421);
            }
        }));
        AppMethodBeat.o(29426);
    }

    protected void insertMessageSafely(MessageEntity entity) {
        AppMethodBeat.i(29427);
        try {
            // Entities rejected by IMDataService.isFiltered are not stored. Any exception from the
            // insert is logged and swallowed.
            if (!IMDataService.getInstance().isFiltered(entity)) {
                DataBaseUtil.getInstance().getMessageDao().insertMessage(entity);
            }
        } catch (Exception e) {
            IMDBLogUtil.log(tag, tag + "  insertMsgWithTryCatch e: " + e.getMessage());
        }
        AppMethodBeat.o(29427);
    }

    protected void notifyPendingTasksOnError() {
        AppMethodBeat.i(29428);
        // Runs on the database executor after a failed or null response. Each queued task is
        // answered with whatever local rows exist (an empty list when there are none) and
        // end=false, then removed. Tasks without a callback are simply dropped.
        DataBaseUtil.getInstance().execute(new DbRunnable("callbackWhenMessageError", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29422);
                synchronized (tasks) {
                    Iterator<MessageTask> iteratorTasks = tasks.iterator();
                    while (iteratorTasks.hasNext()) {
                        MessageTask task = iteratorTasks.next();
                        if (task.callback == null) {
                            iteratorTasks.remove();
                            continue;
                        }
                        List<MessageEntity> results = queryLocalMessages(sessionId, task.timestamp, task.pageIndex);
                        if (results == null) {
                            results = new LinkedList<>();
                        }
                        postMessageResult(task.callback, results, false);
                        iteratorTasks.remove();
                    }
                }
                AppMethodBeat.o(29422);
            }
        }));
        AppMethodBeat.o(29428);
    }

    /**
     * Runs on the database executor after a save and checks each task in order. At the end of
     * history, a task gets all its local rows with end=true. With enough rows, it gets the first
     * pageIndex. If the oldest local timestamp has not moved from historyTimestamp, the fetch
     * added nothing older and the task gets what exists. Otherwise the task stays queued and a new
     * fetch is started.
     */
    protected void flushPendingTasks(boolean end) {
        AppMethodBeat.i(29429);
        synchronized (tasks) {
            Iterator<MessageTask> iteratorTasks = tasks.iterator();
            while (iteratorTasks.hasNext()) {
                MessageTask task = iteratorTasks.next();
                if (task.callback == null) {
                    iteratorTasks.remove();
                    continue;
                }
                List<MessageEntity> results = queryLocalMessages(sessionId, task.timestamp, task.pageIndex);
                if (results == null) {
                    results = new LinkedList<>();
                }
                if (end) {
                    postMessageResult(task.callback, results, true);
                    iteratorTasks.remove();
                    continue;
                }
                //end = false && results.size >= task.pageIndex
                if (results.size() >= task.pageIndex) {
                    postMessageResult(task.callback, results.subList(0, task.pageIndex), false);
                    iteratorTasks.remove();
                    continue;
                }
                //end = false && results.size < task.pageIndex retry, unless the last fetch added nothing older
                if (DataBaseUtil.getInstance().getMessageDao().queryOldestTimestamp(sessionId) == historyTimestamp) {
                    postMessageResult(task.callback, results, false);
                    iteratorTasks.remove();
                    continue;
                }
                flushSessionTasks(sessionId, task.pageIndex);
            }
        }
        AppMethodBeat.o(29429);
    }


    protected List<MessageEntity> queryLocalMessages(String sessionId, long timestamp, int pageIndex) {
        AppMethodBeat.i(29432);
        // Reads pages of 20, moving the cursor to the last row's msgTimestamp, until at least
        // pageIndex rows are gathered or a page comes back empty. The result can exceed pageIndex
        // (40 rows for pageIndex 30), which is why callers slice it. It is empty when pageIndex is
        // 0 or less.
        List<MessageEntity> entities = new LinkedList<>();
        while (entities.size() < pageIndex) {
            List<MessageEntity> localEntities = queryMessagesPage(sessionId, timestamp, 20);
            if (CollectionUtil.isEmpty(localEntities)) {
                break;
            }
            entities.addAll(localEntities);
            timestamp = localEntities.get(localEntities.size() - 1).msgTimestamp;
        }
        AppMethodBeat.o(29432);
        return entities;
    }

    protected List<MessageEntity> queryMessagesPage(String sessionId, long timestamp, int defaultMsgPageSize) {
        AppMethodBeat.i(29432);
        // A timestamp of 0 or less means no cursor: an unbounded page from queryMessages is
        // returned instead of a timestamp-bounded query.
        if (timestamp <= 0) {
            List<MessageEntity> entities = DataBaseUtil.getInstance().getMessageDao().queryMessages(sessionId, defaultMsgPageSize);
            AppMethodBeat.o(29432);
            return entities;
        }
        List<MessageEntity> entities = DataBaseUtil.getInstance().getMessageDao().queryMessagesByTimestamp(sessionId, timestamp, defaultMsgPageSize);
        AppMethodBeat.o(29432);
        return entities;
    }


}

/*
 * Serves paged session lists from the local database and falls back to a remote fetch when stored
 * sessions cannot fill a page. A page cursor has the form "type;timestamp". loadLocalSessions
 * reads it, postSessionResult writes it from the last session of each page, and fillLastMessages
 * attaches each session's latest message. Requests that cannot be answered locally are queued as
 * SessionTask entries, and processTasks or callbackWhenSessionError later answer them from the
 * database. sendRequest picks the oldest stored timestamp and passes it to requestRemote, which
 * subclasses override, and all results reach callers on the main thread.
 */
package com.elralix.imdb.im.bussinesslogic;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.PageResult;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.elralix.imdb.im.task.SessionTask;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.velvatra.imservice.model.SessionConfigInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class BaseSessionHistoryLogic extends BaseFunctionLogic<SessionTask> {
    private static final String TAG = "BaseSessionHistoryLogic";
    /**
     * Shared scratch buffer for building cursors. postSessionResult clears it before each use, so
     * it carries no state from one page to the next.
     */
    protected StringBuffer cursorBuilder;

    BaseSessionHistoryLogic() {
        AppMethodBeat.i(29332);
        cursorBuilder = new StringBuffer();
        AppMethodBeat.o(29332);
    }


    private List<SessionEntity> querySessionsAll(long timestamp, int pageSize, int sessionType) {
        AppMethodBeat.i(29333);
        List<SessionEntity> list = queryDbSessions(timestamp, pageSize, sessionType, 0);
        AppMethodBeat.o(29333);
        return list;
    }

    /**
     * Loads sessions in batches of 20 and moves the cursor to the updateTimestamp of each batch's
     * last row. It stops once at least pageSize rows are gathered or a batch comes back empty. The
     * result can overshoot: with pageSize 30 and full batches, it takes two batches and returns 40
     * rows, so callers trim with subList. A pageSize of 0 or less returns an empty list without
     * querying. A timestamp of 0 uses the unbounded query instead of the before-timestamp query.
     */
    private List<SessionEntity> queryDbSessions(long timestamp, int pageSize, int sessionType, int loadModel ) {
        AppMethodBeat.i(29334);
        List<SessionEntity> allList = new LinkedList<>();

        while (allList.size() < pageSize) {
            List<SessionEntity> loadList;
            if (timestamp == 0) {
                loadList = DataBaseUtil.getInstance().getSessionDao().querySessions(20, sessionType, loadModel);
            } else {
                loadList = DataBaseUtil.getInstance().getSessionDao().querySessionsBefore(20, sessionType, loadModel, timestamp);
            }
            if (CollectionUtil.isEmpty(loadList)) {
                break;
            } else {
                allList.addAll(loadList);
                timestamp = loadList.get(loadList.size() - 1).updateTimestamp;
            }
        }
        AppMethodBeat.o(29334);
        return allList;
    }

    /**
     * Passes loadModel 1 to select the special set, while querySessionsAll passes 0.
     */
    private List<SessionEntity> querySpecialSessions(long timestamp, int pageSize, int sessionType) {
        AppMethodBeat.i(29333);
        List<SessionEntity> list = queryDbSessions(timestamp, pageSize, sessionType, 1);
        AppMethodBeat.o(29333);
        return list;
    }

    /**
     * An empty token means type 1 and timestamp 0. With type 1, special sessions before the
     * timestamp come first and ordinary sessions from timestamp 0 fill the rest. Any other type
     * reads only ordinary sessions before the timestamp. A token without ';' or with non-numeric
     * parts throws. For example, token "1;500" with pageSize 20 loads special sessions before 500
     * (say 5), then ordinary ones from timestamp 0 with a target of 15, though batching may return
     * more.
     */
    protected List<SessionEntity> loadLocalSessions(String pageToken, int pageSize, int sessionType) {
        AppMethodBeat.i(29335);
        List<SessionEntity> localList = new LinkedList<>();
        int type = 1;
        long timestamp = 0;
        if (!TextUtils.isEmpty(pageToken)) {
            String[] split = pageToken.split(";");
            type = Integer.parseInt(split[0]);
            timestamp = Long.parseLong(split[1]);
        }
        List<SessionEntity> allList = new LinkedList<>();
        if (type == 1) {
            localList.addAll(querySpecialSessions(timestamp, pageSize, sessionType));
            // remainNum 剩下应该加载多少条数据
            int remainNum = pageSize - localList.size();
            allList.addAll(querySessionsAll(0, remainNum, sessionType));
        } else {
            allList.addAll(querySessionsAll(timestamp, pageSize, sessionType));
        }
        localList.addAll(allList);
        AppMethodBeat.o(29335);
        return localList;
    }

    /**
     * Answers immediately from the database when it holds a full page, posting the first pageSize
     * sessions with hasMore false. Otherwise it queues the request and starts a remote fetch, and
     * the callback waits for processTasks or callbackWhenSessionError. The database reads happen
     * on the calling thread.
     */
    protected void getSessions(String pageToken,
                                   int pageSize,
                                   int sessionType,
                               ResponseCallback<PageResult<SessionEntityAndLastMsg>> callback) {
        AppMethodBeat.i(29336);
        List<SessionEntity> localList = loadLocalSessions(pageToken, pageSize, sessionType);
        if (localList.size() >= pageSize) {
            postSessionResult(callback, localList.subList(0, pageSize), false);
        } else {
            enqueueSessionTask(pageToken, pageSize, sessionType, callback);
            sendRequest(sessionType, pageSize);
        }
        AppMethodBeat.o(29336);
    }

    /**
     * pageIndex holds the page size and fetchType the session type, matching how processTasks and
     * handleLocalTask read them back.
     */
    protected void enqueueSessionTask(String pageToken, int pageSize, int sessionType, ResponseCallback<PageResult<SessionEntityAndLastMsg>> callback) {
        AppMethodBeat.i(29336);
        SessionTask task = new SessionTask();
        task.pageToken = pageToken;
        task.pageIndex = pageSize;
        task.callback = callback;
        task.fetchType = sessionType;
        getTasks().add(task);
        AppMethodBeat.o(29336);
    }

    /**
     * The cursor is the last session's isTop value and updateTimestamp joined by ';', the format
     * loadLocalSessions parses; an empty list leaves cursor unset. Last messages are looked up on
     * the calling thread, and only the delivery runs on the main thread.
     */
    protected void postSessionResult(final ResponseCallback<PageResult<SessionEntityAndLastMsg>> callback, List<SessionEntity> msgList, boolean hasMore) {
        AppMethodBeat.i(29337);
        final PageResult<SessionEntityAndLastMsg> result = new PageResult<>();
        result.hasMore = hasMore;
        fillLastMessages(result, msgList);
        if (!CollectionUtil.isEmpty(msgList)) {
            SessionEntity endItem = msgList.get(msgList.size() - 1);
            cursorBuilder.setLength(0);
            cursorBuilder.append(endItem.isTop + "");
            cursorBuilder.append(";");
            cursorBuilder.append(endItem.updateTimestamp);
            result.cursor = cursorBuilder.toString();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29329);
                if (callback != null) {
                    callback.onSuccess(result);
                }
                AppMethodBeat.o(29329);
            }
        });
        AppMethodBeat.o(29337);
    }

    /**
     * A session with an entry in ConfigFunctionLogic gets its last message by the configured
     * session type; any other session gets it by its own id. Each item keeps its session even when
     * no message is found, with lastMsg left null. A null or empty input sets result.items to an
     * empty list.
     */
    protected void fillLastMessages(PageResult result, List<SessionEntity> msgList) {
        AppMethodBeat.i(29338);
        List<SessionEntityAndLastMsg> itemList = new LinkedList<>();
        if (!CollectionUtil.isEmpty(msgList)) {
            for (SessionEntity sessionEntity : msgList) {
                SessionConfigInfo configInfo = ConfigFunctionLogic.getInstance().getSessionConfigById(sessionEntity.sessionId);
                MessageEntity messageEntity = null;
                if (configInfo == null) {
                    messageEntity = DataBaseUtil.getInstance().getMessageDao().getLastMessage(sessionEntity.sessionId);
                } else {
                    messageEntity = DataBaseUtil.getInstance().getMessageDao().getLastMessageBySessionType(configInfo.sessionType);
                }
                itemList.add(new SessionEntityAndLastMsg(sessionEntity, messageEntity));
            }
        }
        result.items = itemList;
        AppMethodBeat.o(29338);
    }

    /**
     * Runs under the task list lock. With isGroup true, every task that has a callback is answered
     * from local data and removed, however few sessions exist. Otherwise a task is answered and
     * removed only when local data fills its page; if not, it stays queued and another remote
     * request is sent for its type. Tasks without a callback are skipped and stay in the list.
     */
    protected void processTasks(boolean isGroup) {
        AppMethodBeat.i(29339);
        try {
            List<SessionTask> copyList = getTasks();
            synchronized (copyList) {
                if (getTasks().isEmpty()) {
                    return;
                }
                Iterator<SessionTask> iterator = getTasks().iterator();
                while (iterator.hasNext()) {

                    SessionTask task = iterator.next();
                    if (task.callback == null) {
                        continue;
                    }
                    if (isGroup) {
                        handleLocalTask(task);
                        iterator.remove();

                    } else {
                        List<SessionEntity> localSessions = loadLocalSessions(task.pageToken, task.pageIndex, task.fetchType);
                        if (localSessions.size() >= task.pageIndex) {
                            iterator.remove();
                            // This branch is only reached when the list holds at least pageIndex
                            // rows, so endPos is always pageIndex here.
                            int endPos = task.pageIndex >= localSessions.size() ? localSessions.size() : task.pageIndex;
                            List<SessionEntity> subList = localSessions.subList(0, endPos);
                            postSessionResult(task.callback, subList, false);
                        } else {
                            sendRequest(task.fetchType, task.pageIndex);
                        }
                    }
                }
            }
        } finally {
            AppMethodBeat.o(29339);
        }
    }

    /**
     * fetchType 0 uses the oldest timestamp across all sessions, and any other value uses the
     * oldest timestamp for that session type. The timestamp and page size go to requestRemote,
     * which does nothing in this class.
     */
    protected void sendRequest(int fetchType, int pageIndex) {
        AppMethodBeat.i(29340);
        long timestamp;
        if (fetchType != 0) {
            timestamp = DataBaseUtil.getInstance().getSessionDao().getMinTimestamp(fetchType);
            IMDBLogUtil.log(TAG, "sendRequest sessionType=" + fetchType + ",timestamp=" + timestamp);
        } else {
            timestamp = DataBaseUtil.getInstance().getSessionDao().getAllMinTimestamp();
            IMDBLogUtil.log(TAG, "sendRequest getAllMinTimestamp timestamp=" + timestamp);
        }
        requestRemote(timestamp, fetchType, pageIndex);
        AppMethodBeat.o(29340);
    }

    protected void requestRemote(long timestamp, int fetchType, int pageIndex) {

    }


    /**
     * hasMore is true when fewer than pageIndex sessions were found. For example, pageIndex 20
     * with 12 local rows posts all 12 with hasMore true, while 25 rows post the first 20 with
     * hasMore false.
     */
    protected void handleLocalTask(SessionTask task) {
        AppMethodBeat.i(29341);
        List<SessionEntity> localSessions = loadLocalSessions(task.pageToken, task.pageIndex, task.fetchType);
        boolean hasMore = localSessions.size() < task.pageIndex;
        int endPos = task.pageIndex >= localSessions.size() ? localSessions.size() : task.pageIndex;
        List<SessionEntity> subList = localSessions.subList(0, endPos);
        postSessionResult(task.callback, subList, hasMore);
        AppMethodBeat.o(29341);
    }

    /**
     * Runs on the database executor and answers every queued task from local data, trimmed to its
     * page size with hasMore false, then empties the list. Tasks without a callback are removed
     * without an answer. onSelectEnd is posted to the same Handler from the same thread after all
     * results, so it runs on the main thread after every callback here.
     */
    protected void callbackWhenSessionError(final CallBack callBack) {
        AppMethodBeat.i(29342);
        DataBaseUtil.getInstance().execute(
                new DbRunnable("callbackWhenSessError", new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29331);
                        try {
                            List<SessionTask> copyList = getTasks();
                            synchronized (copyList) {
                                Iterator<SessionTask> iterator = getTasks().iterator();
                                while (iterator.hasNext()) {
                                    SessionTask task = iterator.next();
                                    if (task.callback == null) {
                                        iterator.remove();
                                        continue;
                                    }
                                    List<SessionEntity> localSessions = loadLocalSessions(task.pageToken, task.pageIndex, task.fetchType);
                                    if (localSessions == null) {
                                        localSessions = new LinkedList<>();
                                    }
                                    if (localSessions.size() > task.pageIndex) {
                                        localSessions = localSessions.subList(0, task.pageIndex);
                                    }
                                    postSessionResult(task.callback, localSessions, false);
                                    iterator.remove();
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppMethodBeat.i(29330);
                                        if(callBack != null){
                                            callBack.onSelectEnd();
                                        }
                                        AppMethodBeat.o(29330);
                                    }
                                });
                            }
                        } finally {
                            AppMethodBeat.o(29331);
                        }
                    }
                }));
        AppMethodBeat.o(29342);
    }

    /**
     * Called on the main thread once callbackWhenSessionError has answered the queued tasks.
     */
    interface CallBack{
        void onSelectEnd();
    }


}

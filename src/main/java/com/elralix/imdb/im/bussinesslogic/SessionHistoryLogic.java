/*
 * Fetches the server's session list and stores it in the local session table, in one of two ways.
 * requestRemote fetches a single page, guarded by the loading flag, and ends with onLoadComplete
 * and processTasks. requestSessionsBefore walks back through time page by page until the server
 * reports the end or the pages cover the requested total. Both paths insert a row for an unknown
 * sessionId, or else merge the extension JSON and update only ext, extension and the last message
 * time. The empty hooks let subclasses observe success, null results and errors.
 */
package com.elralix.imdb.im.bussinesslogic;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.PageResult;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;
import com.elralix.imdb.im.apimodel.SessionModel;
import com.elralix.imdb.im.apimodel.SessionPageResult;
import com.elralix.imdb.im.entitybuilder.SessionEntityBuilder;
import com.elralix.imdb.im.task.SessionTask;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.imdb.DBConfig;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取历史会话
 */
class SessionHistoryLogic extends BaseSessionHistoryLogic {
    private static final int PAGE_SIZE = 20;
    /**
     * Pending tasks exposed through getTasks; stop empties it, and a failed request passes its
     * clear method to callbackWhenSessionError, so it is synchronized for access from io threads
     * as well as the caller's.
     */
    protected final List<SessionTask> tasks = Collections.synchronizedList(new ArrayList<>());

    private final String logTag = "SessionHistoryLogic";
    /**
     * Set while a requestRemote page is in flight or being written; a second requestRemote in that
     * window returns without a request. The page walk never reads or sets it.
     */
    protected AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Number of sessions the page walk should cover, taken from the config's pageSize.
     */
    private int total;
    /**
     * Counts pages requested so far in the current walk and is compared with total. Each new walk
     * starts it again from 0.
     */
    private int pageCount = 0;

    @Override
    public void stop() {
        super.stop();
        // Cleared after the base stop so a later start is not rejected as still loading.
        loading.set(false);
        tasks.clear();
    }

    @Override
    public void start() {
        loadSessions(null);
    }

    /**
     * A config whose pageSize exceeds DBConfig.instance's starts a multi-page walk from now; a
     * null or smaller config fetches one page of PAGE_SIZE. Example: pageSize 50 with a smaller
     * default walks up to three pages of 20.
     */
    public void loadSessions(@Nullable DBConfig config) {
        if (config != null && config.pageSize > DBConfig.instance.pageSize) {
            total = config.pageSize;
            pageCount = 0;
            requestSessionsBefore(System.currentTimeMillis());
        } else {
            requestRemote(System.currentTimeMillis(), 0, PAGE_SIZE);
        }
    }

    private void requestSessionsBefore(long endTime) {
        // Counted before the request goes out, so inside the handler it equals the pages fetched
        // including this one.
        pageCount++;
        disposables.a(IMApi.getSessionList("",
                endTime, PAGE_SIZE, 0).subscribeWith(new NetSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((SessionPageResult) o);
            }

            // Writes each model straight to the session table on the thread delivering the result,
            // then decides whether to ask for an older page; a null or empty result ends the walk.
            protected void handleResult(SessionPageResult result) {
                super.onSuccess(result);
                if (result != null && !CollectionUtil.isEmpty(result.list)) {
                    for (SessionModel model : result.list) {
                        //如果sync完成了，再从本地设置top的状态
                        if (ConfigFunctionLogic.getInstance().synced.get()) {
                            model.top = ConfigFunctionLogic.getInstance().isTopSession(model.sessionId);
                        }
                        final SessionEntity entity = SessionEntityBuilder.getInstance().createSessionEntity(model);
                        //填充extension
                        entity.extension = SessionMessageTriggerLogic.getInstance().initExtension(JSON.toJSONString(model.anotherUser));
                        SessionEntity pre = DataBaseUtil.getInstance().getSessionDao().querySession(entity.sessionId);
                        if (pre == null) {
                            DataBaseUtil.getInstance().getSessionDao().insert(entity);
                            IMDBLogUtil.log(logTag, "his insert sync," + entity.toString());
                        } else {
                            // Keys in the new extension overwrite same-named stored keys; keys
                            // only in the stored row survive. Other columns keep their stored
                            // values.
                            String extens = mergeExtens(pre.extension, entity.extension);
                            DataBaseUtil.getInstance().getSessionDao().updateExtension(pre.sessionId, entity.ext,
                                    extens, entity.lastMsgTimestamp);
                            IMDBLogUtil.log(logTag, "his re sync pre: " + pre.ext + " new ext: " + entity.ext
                                    + " pre extens : " + pre.extension + " new extens : " + extens + " lastmtime " + entity.lastMsgTimestamp);
                        }
                    }
                    // With total 50: after page 2, 40 < 50 so the walk continues; after page 3, 60
                    // >= 50 so it stops.
                    if (result.end || pageCount * PAGE_SIZE >= total) {
                        return;
                    }
                    // The next page ends before the smallest positive timestamp here; if no model
                    // has one, the walk stops rather than repeat the same window.
                    long minTime = Long.MAX_VALUE;
                    for (SessionModel model : result.list) {
                        if (model != null && model.timestamp > 0) {
                            minTime = Math.min(minTime, model.timestamp);
                        }
                    }
                    if (minTime == Long.MAX_VALUE) {
                        return;
                    }
                    requestSessionsBefore(minTime);
                }
            }
        }));
    }

    @Override
    public List getTasks() {
        return tasks;
    }

    @Override
    protected void requestRemote(final long timestamp, int start, final int count) {
        if (loading.get()) {
            IMDBLogUtil.log(logTag, "requestBackEnd isLoading");
            return;
        }
        loading.set(true);
        IMDBLogUtil.log(logTag, "requestBackEnd");
        disposables.a(IMApi.getSessionList("", timestamp, count, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new NetSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleResult((SessionPageResult) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared so a later request can pass the guard; unlike the
                        // null-result path, which passes null, this path hands over clearing the
                        // pending tasks.
                        super.onError(e);
                        loading.set(false);
                        onRequestError();
                        callbackWhenSessionError(tasks::clear);
                        if (e instanceof ApiException) {
                            IMDBLogUtil.log(logTag, "6021," + ((ApiException) e).getMessage());
                        }
                    }

                    protected void handleResult(SessionPageResult result) {
                        super.onSuccess(result);
                        // A null result writes nothing and never reaches processTasks; only
                        // onRequestEmpty and the error callback run.
                        if (result == null) {
                            loading.set(false);
                            onRequestEmpty();
                            callbackWhenSessionError(null);
                            return;
                        }
                        // An empty page becomes an empty list marked as the end, so the loop does
                        // nothing and processTasks learns there is no more.
                        if (CollectionUtil.isEmpty(result.list)) {
                            result.list = new LinkedList<>();
                            result.end = true;
                        }
                        // Rows are written on the database executor; onLoadComplete and
                        // processTasks run only after every model is stored, so tasks see the new
                        // rows.
                        DataBaseUtil.getInstance().execute(new DbRunnable("loadsessHistory", new Runnable() {
                            @Override
                            public void run() {
                                for (SessionModel model : result.list) {
                                    //如果sync完成了，再从本地设置top的状态
                                    if (ConfigFunctionLogic.getInstance().synced.get()) {
                                        model.top = ConfigFunctionLogic.getInstance().isTopSession(model.sessionId);
                                    }

                                    final SessionEntity entity = SessionEntityBuilder.getInstance().createSessionEntity(model);
                                    //填充extension
                                    entity.extension = SessionMessageTriggerLogic.getInstance().initExtension(JSON.toJSONString(model.anotherUser));
                                    SessionEntity pre = DataBaseUtil.getInstance().getSessionDao().querySession(entity.sessionId);
                                    if (pre == null) {
                                        DataBaseUtil.getInstance().getSessionDao().insert(entity);
                                        IMDBLogUtil.log(logTag, "his insert sess," + entity.toString());
                                    } else {

                                        String extens = mergeExtens(pre.extension, entity.extension);
                                        DataBaseUtil.getInstance().getSessionDao().updateExtension(pre.sessionId, entity.ext,
                                                extens, entity.lastMsgTimestamp);
                                        IMDBLogUtil.log(logTag, "his re sess pre: " + pre.ext + " new ext: " + entity.ext
                                                + " pre extens : " + pre.extension + " new extens : " + extens + " lastmtime " + entity.lastMsgTimestamp);
                                    }
                                }
                                // Cleared only after the writes, so no new requestRemote starts
                                // while this page is still being stored.
                                loading.set(false);
                                onLoadComplete();
                                processTasks(result.end);
                            }
                        }));
                    }
                }));
    }

    /**
     * Merges two JSON object strings with newStr's keys winning: stored {"a":1,"b":2} and new
     * {"b":3,"c":4} give {"a":1,"b":3,"c":4}. If anything inside the try throws, pre is returned
     * unchanged.
     */
    private String mergeExtens(String pre, String newStr) {
        JSONObject preObj = JSON.parseObject(pre);
        JSONObject nObj = JSON.parseObject(newStr);
        try {
            preObj.putAll(JSON.parseObject(newStr));
            String newExtens = JSON.toJSONString(preObj);
            return newExtens;
        } catch (Exception e) {
            IMDBLogUtil.log(logTag, "getNewExtens e :" + e.getMessage());
            return pre;
        }

    }


    /**
     * Runs after a null result, on the thread delivering the response.
     */
    protected void onRequestEmpty() {

    }

    /**
     * Runs on a failed request, before callbackWhenSessionError.
     */
    protected void onRequestError() {

    }

    /**
     * Runs on the database executor after a page is stored and before processTasks.
     */
    protected void onLoadComplete() {

    }


    /**
     * Reads stored sessions on the database executor instead of the caller's thread, passing
     * limit, a start of 0 and the callback to getSessions.
     */
    protected void loadHistorySessions(String traceID, int limit, ResponseCallback<PageResult<SessionEntityAndLastMsg>> callback) {
        DataBaseUtil.getInstance().execute(new DbRunnable("load his Sessions", new Runnable() {
            @Override
            public void run() {
                IMDBLogUtil.log("l S His", "l S His limit: " + limit);
                getSessions(traceID, limit, 0, callback);
            }
        }));
    }

    @Override
    protected void onTaskRemoved() {
        IMDBLogUtil.log(logTag, "session history removeCallback");
    }


}

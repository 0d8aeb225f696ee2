/*
 * Brings the local session table up to date with sessions changed on the server since the newest
 * stored timestamp. start reads that timestamp on the database executor and skips the network when
 * none is stored. Otherwise requestBackEndIncrement fetches a page, inserts new sessions or
 * updates ones with a newer last message, and chains to the next page until the server marks the
 * end. The initialized, incrementDone and loading flags record progress, listener callbacks report
 * start, success and failure, and failures retry after a delay while the retry counter lasts.
 */
package com.elralix.imdb.im.bussinesslogic;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.im.apimodel.SessionModel;
import com.elralix.imdb.im.apimodel.SessionPageResult;
import com.elralix.imdb.im.entitybuilder.SessionEntityBuilder;
import com.elralix.imdb.util.CollectionUtil;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.net.exception.ApiException;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.base.IIMContactManager;

import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 更新session
 */
class SessionIncrementLogic extends BaseFunctionLogic {

    /**
     * Created lazily on first getInstance; all callers share this object and its flags.
     */
    private static SessionIncrementLogic instance;
    private IIMContactManager.IContactSyncStatusListener syncListener;

    private final String logTag = "SessionIncrementLogic";

    /**
     * Set once a run ends in any way: nothing stored, null result, last page, or error; start does
     * nothing while it is set.
     */
    public AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * True only after a page reported the end; an error resets it to false.
     */
    public AtomicBoolean incrementDone = new AtomicBoolean(false);

    /**
     * Main-thread handler used only for retry delays, so stop can drop pending retries by clearing
     * it.
     */
    protected Handler handler2 = new Handler(Looper.getMainLooper());

    /**
     * Guards against overlapping requests; it is cleared before chaining to the next page so that
     * call passes the guard.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    private SessionIncrementLogic() {
    }

    public static SessionIncrementLogic getInstance() {
        if (instance == null) {
            instance = new SessionIncrementLogic();
        }
        return instance;
    }

    @Override
    public void stop() {
        super.stop();
        // Resetting the flags lets a later start run a fresh increment from the newest stored
        // timestamp.
        initialized.set(false);
        incrementDone.set(false);
        loading.set(false);
        handler2.removeCallbacksAndMessages(null);
    }

    @Override
    public void start() {
        if (initialized.get()) {
            return;
        }
        DataBaseUtil.getInstance().execute(new DbRunnable("session increment isInit", new Runnable() {
            @Override
            public void run() {
                // A value of 0 or less means there is no point to fetch increments from, so the
                // run counts as initialized at once.
                long time = DataBaseUtil.getInstance().getSessionDao().queryLatestTimestamp();
                if (time <= 0) {
                    initialized.set(true);
                    return;
                }
                requestBackEndIncrement(time);
            }
        }));
    }

    private void requestBackEndIncrement(final long timestamp) {
        if (loading.get()) {
            IMDBLogUtil.log(logTag, "isLoadingSessions");
            return;
        }
        IMDBLogUtil.log(logTag, "requestBackEndIncrement ");
        notifySyncStart();
        loading.set(true);
        disposables.a(IMApi.getIncrementSessions("", timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(new NetSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleResult((SessionPageResult) o);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        notifySyncError();
                        // An error still marks initialized but leaves incrementDone false;
                        // scheduleRetry clears initialized again before its delayed start.
                        initialized.set(true);
                        incrementDone.set(false);
                        loading.set(false);
                        scheduleRetry();
                        if (throwable instanceof ApiException) {
                            IMDBLogUtil.log(logTag, "6000," + ((ApiException) throwable).getMessage());
                        }
                    }

                    protected void handleResult(SessionPageResult result) {
                        super.onSuccess(result);
                        // A null result is taken as no changes: initialized is set and success
                        // reported, though incrementDone stays false.
                        if (result == null) {
                            loading.set(false);
                            //首次增量为空也算完成
                            initialized.set(true);
                            notifySyncEnd();
                            IMDBLogUtil.log(logTag, "result null or empty");
                            return;
                        }
                        DataBaseUtil.getInstance().execute(new DbRunnable("requestBackEndI", new Runnable() {
                            @Override
                            public void run() {
                                // An empty page becomes an empty list marked as the end, so the
                                // run completes and no next timestamp is taken from it.
                                if (CollectionUtil.isEmpty(result.list)) {
                                    result.list = new LinkedList<>();
                                    result.end = true;
                                }
                                for (SessionModel model : result.list) {
                                    if (model == null) {
                                        continue;
                                    }
                                    SessionEntity entity = SessionEntityBuilder.getInstance().createSessionEntity(model);
                                    SessionEntity pre = DataBaseUtil.getInstance().getSessionDao().querySession(entity.sessionId);
                                    // Only new sessions get an extension built from the other
                                    // user's JSON; updateSession is not given one, so existing
                                    // rows keep theirs.
                                    if (pre == null) {
                                        entity.extension = SessionMessageTriggerLogic.getInstance().initExtension(JSON.toJSONString(model.anotherUser));
                                        DataBaseUtil.getInstance().getSessionDao().insert(entity);
                                        IMDBLogUtil.log(logTag, "insert sess : " + entity.toString());
                                    } else {
                                        // Only a strictly newer last message overwrites the stored
                                        // row: stored 1000 and incoming 1200 updates; equal or
                                        // older times leave it alone.
                                        if (pre.lastMsgTimestamp < entity.lastMsgTimestamp) {
                                            DataBaseUtil.getInstance().getSessionDao().updateSession(model.sessionId, entity.isTop,
                                                    entity.isFreeOfDisturb, entity.lastContent, entity.lastMsgTimestamp,
                                                    entity.lastMsgTimestamp, entity.needTrigger, entity.unreadCount, entity.ext);
                                            IMDBLogUtil.log(logTag, "update sess : " + entity.toString());
                                        }
                                    }
                                }
                                // Success is reported once per page, before any next page is
                                // requested.
                                notifySyncEnd();
                                loading.set(false);
                                if (!result.end) {
                                    // The next page starts from the timestamp of the list's last
                                    // element, so it depends on the order in which the server
                                    // returns the page.
                                    requestBackEndIncrement(getLastTimestamp(result.list));
                                } else {
                                    incrementDone.set(true);
                                    initialized.set(true);
                                }
                            }
                        }));
                    }
                }));
    }

    /**
     * Retries only while the value returned by retryCount.getAndDecrement is positive, each after
     * 1500 ms on the main thread; clearing initialized first lets start rerun, rereading the
     * newest stored timestamp, which pages already saved may have moved.
     */
    void scheduleRetry() {
        int count = retryCount.getAndDecrement();
        if (count > 0) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initialized.set(false);
                    start();
                }
            }, 1500);
        }
    }

    long getLastTimestamp(List<SessionModel> list) {
        if (CollectionUtil.isEmpty(list)) {
            return 0;
        }
        long time = list.get(list.size() - 1).timestamp;
        return time;
    }

    /**
     * The listener is read when each posted notification runs, so one set later still gets
     * notifications already queued; null silences them.
     */
    public void setSyncListener(IIMContactManager.IContactSyncStatusListener syncListener) {
        this.syncListener = syncListener;
    }

    /**
     * Posts through the inherited handler, so the listener runs on that handler's thread, not on
     * the io or database thread that triggered it.
     */
    private void notifySyncStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (syncListener != null) {
                    syncListener.onSyncStart();
                }
            }
        });
    }


    private void notifySyncEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (syncListener != null) {
                    syncListener.onSyncSucceed();
                }
            }
        });
    }

    private void notifySyncError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (syncListener != null) {
                    syncListener.onSyncFailed();
                }
            }
        });
    }

}

/*
 * Deletes sessions on the server first and locally only after the server responds. deleteSession
 * and deleteVirtualSession both send the request through requestDeleteSession. Their subscribers
 * then queue a database task that removes local rows and posts success to the callback on handler.
 * deleteVirtualSession first resolves the id from its config and can also purge every session of
 * the config's type together with their messages. A network error reports onFailed and leaves the
 * database untouched.
 */
package com.elralix.imdb.im.bussinesslogic;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.model.SessionConfigInfo;
import com.velvatra.imservice.model.VirtualSessionConfig;

import java.util.List;

/**
 * 会话删除
 */
class SessionDeleteLogic extends BaseFunctionLogic {

    @Override
    public void start() {

    }

    /**
     * An empty or null id returns at once, and callback is never called in that case.
     */
    public void deleteSession(final String sessionId, final ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29551);
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(29551);
            return;
        }
        requestDeleteSession(sessionId, new NetSubscriber() {
            @Override
            protected void onSuccess(Object o) {
                AppMethodBeat.i(29545);
                // The subscriber is untyped, so the payload is cast to Boolean before
                // handleResult.
                handleResult((Boolean) o);
                AppMethodBeat.o(29545);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(29543);
                super.onError(e);
                if (callback != null) {
                    callback.onFailed(6024);
                }
                IMDBLogUtil.log("de session", "http fail");
                AppMethodBeat.o(29543);
            }

            protected void handleResult(Boolean result) {
                AppMethodBeat.i(29544);
                super.onSuccess(result);
                // A null body is handled like a network failure: 6024 and no local change.
                if (result == null) {
                    if (callback != null) {
                        callback.onFailed(6024);
                    }
                    IMDBLogUtil.log("de session", "http fail");
                    AppMethodBeat.o(29544);
                    return;
                }

                // db
                DbRunnable dbRunnable = new DbRunnable("de session", new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29542);
                        // Messages and the session row are removed in the same task, and success
                        // is posted only after both calls return.
                        DataBaseUtil.getInstance().getMessageDao().deleteMessages(sessionId);
                        DataBaseUtil.getInstance().getSessionDao().deleteSession(sessionId);

                        // callback
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(29541);
                                if (callback != null) {
                                    callback.onSuccess(true);
                                }
                                AppMethodBeat.o(29541);
                            }
                        });
                        AppMethodBeat.o(29542);
                    }
                });
                DataBaseUtil.getInstance().execute(dbRunnable);
                AppMethodBeat.o(29544);
            }
        });
        AppMethodBeat.o(29551);
    }

    /**
     * Shared by both delete paths, so each sends the same IMApi.deleteSession request and differs
     * only in how its subscriber handles the result.
     */
    protected void requestDeleteSession(final String sessionId, final NetSubscriber<Boolean> subscriber) {
        AppMethodBeat.i(29552);
        disposables.a(IMApi.deleteSession(sessionId)
                .e(subscriber));
        AppMethodBeat.o(29552);
    }

    /**
     * The config's own sessionId wins; otherwise the id configured for config.sessionType is used,
     * or an empty string when that type has no config. Example: an empty sessionId with a type
     * whose config id is s1 gives s1. config must be non-null, since it is read before any check.
     */
    private String resolveSessionId(VirtualSessionConfig config) {
        AppMethodBeat.i(29553);
        if (!TextUtils.isEmpty(config.sessionId)) {
            String sessionId = config.sessionId;
            AppMethodBeat.o(29553);
            return sessionId;
        }

        SessionConfigInfo info = ConfigFunctionLogic.getInstance().getSessionConfigByType(config.sessionType);
        String sessionId = info != null ? info.sessionId : "";
        AppMethodBeat.o(29553);
        return sessionId;
    }

    public void deleteVirtualSession(final VirtualSessionConfig config, final ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29554);
        final String sessionId = resolveSessionId(config);

        // An id that cannot be resolved fails with -2 before any request is sent.
        if (TextUtils.isEmpty(sessionId)) {
            if (callback != null) {
                callback.onFailed(-2);
            }
            IMDBLogUtil.log("deleteVirSession", "info null");
            AppMethodBeat.o(29554);
            return;
        }

        requestDeleteSession(sessionId, new NetSubscriber() {

            @Override
            protected void onSuccess(Object o) {
                AppMethodBeat.i(29550);
                handleResult((Boolean) o);
                AppMethodBeat.o(29550);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(29548);
                super.onError(e);
                IMDBLogUtil.log("deleteVirSession", "http fail");
                if (callback != null) {
                    // Network errors use -1 here, not the 6024 that deleteSession reports.
                    callback.onFailed(-1);
                }
                AppMethodBeat.o(29548);
            }

            protected void handleResult(Boolean result) {
                AppMethodBeat.i(29549);
                // The result is not checked, so any response, null included, goes on to the local
                // delete.
                super.onSuccess(result);
                DbRunnable dbRunnable = new DbRunnable("deleteVirSession", new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29547);
                        // Only the session row is removed here; its messages go only if
                        // deleteAllSubSessions is set and its id is among those returned for the
                        // type.
                        DataBaseUtil.getInstance().getSessionDao().removeSession(sessionId);

                        if (config.deleteAllSubSessions) {
                            // The ids are read before deleteSessionsByType runs, because after it
                            // those rows could no longer be found.
                            List<String> subSess = DataBaseUtil.getInstance().getSessionDao().querySessionIdsByType(config.sessionType);
                            for (String localSessionId: subSess) {
                                DataBaseUtil.getInstance().getMessageDao().deleteMessages(localSessionId);
                            }
                            DataBaseUtil.getInstance().getSessionDao().deleteSessionsByType(config.sessionType);
                            IMDBLogUtil.log("deleteVirsubSession", " 1");
                        }

                        // With a null callback nothing is posted to handler.
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(29546);
                                    callback.onSuccess(true);
                                    AppMethodBeat.o(29546);
                                }
                            });
                        }
                        AppMethodBeat.o(29547);
                    }
                });
                DataBaseUtil.getInstance().execute(dbRunnable);
                AppMethodBeat.o(29549);
            }
        });
        AppMethodBeat.o(29554);
    }
}

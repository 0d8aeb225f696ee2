/*
 * Sets, clears and reads the do-not-disturb flag of a session. setFreeDisturb and
 * cancelFreeDisturb share one shape and differ only in the value, 1 or 0. They send that value
 * through IMApi.setFreeDisturb and, on a non-null response, queue a database task that writes the
 * same value with updateFreeDisturb, then report on handler. Failures use 6027 for a network error
 * or null response and 6026 for a negative database result. isFreeOfDisturb reads the stored value
 * only, with no server call.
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

/**
 * 设置免打扰
 */
class SessionFreeDisturbLogic extends BaseFunctionLogic {

    @Override
    public void start() {

    }

    /**
     * An empty or null id returns without a request and without calling callback.
     */
    public void setFreeDisturb(String sessionId, final ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29569);
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(29569);
            return;
        }
        // The value 1 sent here is also the value written to the local row below, so the server
        // and the database hold the same flag.
        disposables.a(IMApi.setFreeDisturb(sessionId, 1)
                .subscribeWith(new NetSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        AppMethodBeat.i(29560);
                        // The untyped subscriber delivers an Object, which is cast to Boolean
                        // before handleResult.
                        handleResult((Boolean) o);
                        AppMethodBeat.o(29560);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(29558);
                        // The parent's onError runs first, then the failure is reported with 6027.
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailed(6027);
                        }
                        IMDBLogUtil.log("de session", "http fail");
                        AppMethodBeat.o(29558);
                    }

                    protected void handleResult(Boolean result) {
                        AppMethodBeat.i(29559);
                        super.onSuccess(result);
                        // A null body fails with 6027 like a network error, and the local row is
                        // left as it was.
                        if (result == null) {
                            if (callback != null) {
                                callback.onFailed(6027);
                            }
                            IMDBLogUtil.log("de session", "http fail");
                            AppMethodBeat.o(29559);
                            return;
                        }

                        // db
                        DbRunnable setFreeDisturb = new DbRunnable("setFreeDisturb", new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(29557);
                                // The flag value is the first argument and the session id the
                                // second.
                                int ret = DataBaseUtil.getInstance().getSessionDao().updateFreeDisturb(1,
                                        sessionId);
                                // Any non-negative return, zero included, reports success; only a
                                // negative return gives 6026. Example: ret 0 still posts
                                // onSuccess(true).
                                if (ret >= 0) {
                                    // Both outcomes are posted to handler, so the callback runs
                                    // there and not on the database worker.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppMethodBeat.i(29555);
                                            if (callback != null) {
                                                callback.onSuccess(true);
                                            }
                                            AppMethodBeat.o(29555);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppMethodBeat.i(29556);
                                            if (callback != null) {
                                                callback.onFailed(6026);
                                            }
                                            AppMethodBeat.o(29556);
                                        }
                                    });
                                }
                                AppMethodBeat.o(29557);
                            }
                        });
                        // Queued rather than run inline, so handleResult returns before the local
                        // write happens.
                        DataBaseUtil.getInstance().execute(setFreeDisturb);
                        AppMethodBeat.o(29559);
                    }
                }));
        AppMethodBeat.o(29569);
    }

    /**
     * Mirror of setFreeDisturb with value 0; the same empty-id check and the same 6027 and 6026
     * codes apply.
     */
    public void cancelFreeDisturb(String sessionId, final ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29569);
        if (TextUtils.isEmpty(sessionId)) {
            AppMethodBeat.o(29569);
            return;
        }
        // 0 clears the flag on the server; the local write below uses the same 0.
        disposables.a(IMApi.setFreeDisturb(sessionId, 0)
                .subscribeWith(new NetSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        AppMethodBeat.i(29566);
                        handleResult((Boolean) o);
                        AppMethodBeat.o(29566);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(29564);
                        super.onError(e);
                        if (callback != null) {
                            callback.onFailed(6027);
                        }
                        IMDBLogUtil.log("de session", "http fail");
                        AppMethodBeat.o(29564);
                    }

                    protected void handleResult(Boolean result) {
                        AppMethodBeat.i(29565);
                        super.onSuccess(result);
                        // As in setFreeDisturb, a null body stops here with 6027 and no local
                        // write.
                        if (result == null) {
                            if (callback != null) {
                                callback.onFailed(6027);
                            }
                            IMDBLogUtil.log("de session", "http fail");
                            AppMethodBeat.o(29565);
                            return;
                        }

                        // db
                        DbRunnable setFreeDisturb = new DbRunnable("cancelFreeDisturb", new Runnable() {
                            @Override
                            public void run() {
                                AppMethodBeat.i(29563);
                                // Writes 0, matching the value sent to the server.
                                int ret = DataBaseUtil.getInstance().getSessionDao().updateFreeDisturb(0,
                                        sessionId);
                                // Same rule as in setFreeDisturb: any non-negative return counts
                                // as success.
                                if (ret >= 0) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppMethodBeat.i(29561);
                                            if (callback != null) {
                                                callback.onSuccess(true);
                                            }
                                            AppMethodBeat.o(29561);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppMethodBeat.i(29562);
                                            if (callback != null) {
                                                callback.onFailed(6026);
                                            }
                                            AppMethodBeat.o(29562);
                                        }
                                    });
                                }
                                AppMethodBeat.o(29563);
                            }
                        });
                        DataBaseUtil.getInstance().execute(setFreeDisturb);
                        AppMethodBeat.o(29565);
                    }
                }));
        AppMethodBeat.o(29569);
    }

    /**
     * A null callback returns before any query, since the result would have nowhere to go. Unlike
     * the setters, the session id is not checked for emptiness here.
     */
    public void isFreeOfDisturb(final String sessionId, ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29569);
        if (callback == null) {
            AppMethodBeat.o(29569);
            return;
        }
        DbRunnable dbRunnable = new DbRunnable("isFreeOfDisturb", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29568);
                // Read on the database worker and captured as final for the posted runnable.
                final int ret = DataBaseUtil.getInstance().getSessionDao().queryFreeDisturb(sessionId);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29567);
                        // Only a stored value of exactly 1 yields true; 0 or any other value
                        // yields false.
                        callback.onSuccess(ret == 1);
                        AppMethodBeat.o(29567);
                    }
                });
                AppMethodBeat.o(29568);
            }
        });
        DataBaseUtil.getInstance().execute(dbRunnable);
        AppMethodBeat.o(29569);
    }
}

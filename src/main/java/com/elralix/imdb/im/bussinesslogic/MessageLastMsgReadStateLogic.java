/*
 * Reconciles the read state of the last message in a session as soon as an instance is created. On
 * the database executor it loads that message through queryLastMsg with the current account id. A
 * read state of 1 is written back through updateMsgReadState. States 0 or 3 trigger a server
 * query, and a true answer leads to the same database update. Any other state, a null message, or
 * a false, null or failed server answer changes nothing. The network subscription goes into a
 * CompositeDisposable supplied by the owner.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.util.AccountUtil;
import com.elralix.net.lift.NetSubscriber;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 处理消息已读状态
 */
class MessageLastMsgReadStateLogic {

    /**
     * Owned by the creator and shared with it, not created here.
     */
    protected CompositeDisposable disposables = null;
    public String sessionId;

    public MessageLastMsgReadStateLogic(String sessionId, CompositeDisposable disposables) {
        this.sessionId = sessionId;
        this.disposables = disposables;
        // Constructing the object starts the database check immediately.
        checkLastMsgReadState();
    }

    /**
     * 检测最后消息状态
     */
    private void checkLastMsgReadState() {
        DataBaseUtil.getInstance().execute(new DbRunnable("checkLastMsgReadState", new Runnable() {
            @Override
            public void run() {
                MessageEntity msg = DataBaseUtil.getInstance().getMessageDao().queryLastMsg(sessionId, AccountUtil.getAccId(), 1);
                if (msg == null) {
                    return;
                }
                if (msg.msgReadState == 1) {
                    DataBaseUtil.getInstance().getMessageDao().updateMsgReadState(sessionId, AccountUtil.getAccId(), 1, 1);
                    return;
                }
                if (msg.msgReadState == 3 || msg.msgReadState == 0) {
                    requestMsgReadState();
                }

            }
        }));
    }

    /**
     * 请求并更新消息已读状态
     */
    private void requestMsgReadState() {
        // The current time is sent with the query.
        long timestamp = System.currentTimeMillis();
        disposables.add(
                IMApi.queryMsgReadState(sessionId, timestamp)
                        .subscribeWith(new NetSubscriber<Boolean>() {
                            @Override
                            protected void onSuccess(Boolean readState) {
                                super.onSuccess(readState);
                                // Null and false both leave local state unchanged; only true
                                // writes.
                                if (readState == null) {
                                    return;
                                }
                                if (readState) {
                                    DataBaseUtil.getInstance().execute(new DbRunnable("request msg read state", new Runnable() {
                                        @Override
                                        public void run() {
                                            DataBaseUtil.getInstance().getMessageDao().updateMsgReadState(sessionId, AccountUtil.getAccId(), 1, 1);
                                        }
                                    }));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                // Failures are only passed to the base subscriber; there is no
                                // retry and nothing local changes.
                                super.onError(t);
                            }
                        })
        );
    }
}

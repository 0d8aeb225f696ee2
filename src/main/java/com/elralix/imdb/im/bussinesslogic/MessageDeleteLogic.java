package com.elralix.imdb.im.bussinesslogic;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.ChannelMessageWrapper;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.api.IMApi;
import com.elralix.imdb.im.entitybuilder.SessionEntityBuilder;
import com.elralix.imdb.util.IMDBLogUtil;
import com.elralix.net.lift.NetSubscriber;
import com.velvatra.imservice.IMessage;
import com.velvatra.imservice.constant.MsgStatusEnum;

class MessageDeleteLogic extends BaseFunctionLogic {
    private final String tag = "deleteMessage";

    /**
     * Deletes a message. Failed messages, or messages that should not be deleted remotely,
     * are only deleted locally; otherwise the server deletion is requested first and the
     * local data is deleted once it succeeds.
     */
    public void deleteMessage(IMessage iMessage, boolean deleteRemote, final ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29408);
        final ChannelMessageWrapper wrapper = new ChannelMessageWrapper(iMessage);
        // A failed message goes down the local-only path even when deleteRemote is true.
        if (iMessage.getStatus() == MsgStatusEnum.fail || !deleteRemote) {
            //消息发送失败或不需要远程删除，直接删除本地数据库
            deleteLocalMessage(wrapper.getMessageId(), iMessage.getUuid(), iMessage.getSessionId(), wrapper.isUnreadCountEnabled(), callback);
        } else {
            //调用删除接口远程删除
            String realId = wrapper.getMessageId();
            // The server is asked to delete by message id, falling back to the uuid when the
            // message id is empty.
            if (TextUtils.isEmpty(realId)) {
                //消息id为空时改用uuid
                realId = iMessage.getUuid();
            }
            String finalRealId = realId;
            disposables.a(IMApi.deleteMessage(finalRealId)
                    .subscribeWith(new NetSubscriber<Boolean>() {
                        @Override
                        protected void onSuccess(Boolean aBoolean) {
                            AppMethodBeat.i(29403);
                            super.onSuccess(aBoolean);
                            // A null body from the server leaves local data untouched and invokes
                            // neither callback method.
                            if (aBoolean == null) {
                                AppMethodBeat.o(29403);
                                return;
                            }
                            // Local deletion starts only after the server reports success, so a
                            // network error leaves the local row in place.
                            deleteLocalMessage(wrapper.getMessageId(),
                                    iMessage.getUuid(),
                                    iMessage.getSessionId(),
                                    wrapper.isUnreadCountEnabled(),
                                    callback);
                            AppMethodBeat.o(29403);
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppMethodBeat.i(29404);
                            super.onError(e);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppMethodBeat.i(29402);
                                    if (callback != null) {
                                        // The failure code is always 0 here; the Throwable is not
                                        // passed on to the callback.
                                        callback.onFailed(0);
                                    }
                                    AppMethodBeat.o(29402);
                                }
                            });
                            AppMethodBeat.o(29404);
                        }
                    }));
        }
        AppMethodBeat.o(29408);
    }

    private void deleteLocalMessage(final String messageId, final String uuid, final String sessionId, final boolean enableUnreadCount, final ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29409);
        DataBaseUtil.getInstance().execute(new DbRunnable("deleteMessage", new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29407);
                // This must run before deleteMessageEntities, because it reads the row being
                // deleted to check its read state.
                updateSessionUnreadCount(messageId, uuid, sessionId, enableUnreadCount);
                deleteMessageEntities(messageId, uuid);
                // Success is posted before the session's last message is refreshed, so the
                // callback can arrive while that refresh is still running.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29406);
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                        AppMethodBeat.o(29406);
                    }
                });
                //更新最后一条消息
                MessageEntity otherMsg = DataBaseUtil.getInstance().getMessageDao().queryLastMessage(sessionId);
                IMDBLogUtil.log(tag, "update last msg: " + (otherMsg == null ? "null" : otherMsg.toString()));
                if (otherMsg != null && !otherMsg.isEmpty()) {
                    long updateTime = otherMsg.msgTimestamp;
                    String content = SessionEntityBuilder.getInstance().getLastContent(otherMsg);
                    DataBaseUtil.getInstance().getSessionDao().updateLastMessage(content, updateTime
                            , otherMsg.msgSendState, otherMsg.sessionId);
                }
                AppMethodBeat.o(29407);
            }
        }));
        AppMethodBeat.o(29409);
    }

    private void updateSessionUnreadCount(String messageId, String uuid, String sessionId, boolean enableUnreadCount) {
        AppMethodBeat.i(29410);
        MessageEntity deleteEntity = getMessageEntity(uuid, messageId);
        //删除的消息未读数需要减一
        if (deleteEntity != null && deleteEntity.msgReadState == 0) {
            SessionEntity sessionEntity = DataBaseUtil.getInstance().getSessionDao().querySession(sessionId);
            IMDBLogUtil.log(tag, "before delete ," + (sessionEntity == null ? "null" : sessionEntity.toString()));
            if (sessionEntity != null) {
                int unreadCount = sessionEntity.unreadCount;
                // With unread counting disabled, the current count is written back unchanged;
                // otherwise it drops by one and is clamped at 0.
                if (enableUnreadCount) {
                    unreadCount = Math.max(unreadCount - 1, 0);
                }
                IMDBLogUtil.log(tag, "enableUnreadCount=" + enableUnreadCount + ",unreadCount ," + unreadCount);
                DataBaseUtil.getInstance().getSessionDao().updateUnreadCount(unreadCount, sessionId);
                IMDBLogUtil.log(tag, "after delete , " + DataBaseUtil.getInstance().getSessionDao().querySession(sessionEntity.sessionId).toString());
            }
        }
        AppMethodBeat.o(29410);
    }

    private MessageEntity getMessageEntity(String uuid, String messageId) {
        AppMethodBeat.i(29411);
        //先查messageId，再查uuid
        MessageEntity deleteEntity = DataBaseUtil.getInstance().getMessageDao().queryMessage(messageId);

        // The message id is tried first because deleteMessage may pass an empty message id.
        if (deleteEntity == null) {
            deleteEntity = DataBaseUtil.getInstance().getMessageDao().queryMessage(uuid);
        }
        AppMethodBeat.o(29411);
        return deleteEntity;
    }

    private void deleteMessageEntities(String messageId, String uuid) {
        AppMethodBeat.i(29412);
        //两个id都要删除掉
        DataBaseUtil.getInstance().getMessageDao().deleteMessage(uuid);
        DataBaseUtil.getInstance().getMessageDao().deleteMessage(messageId);
        AppMethodBeat.o(29412);
    }
}

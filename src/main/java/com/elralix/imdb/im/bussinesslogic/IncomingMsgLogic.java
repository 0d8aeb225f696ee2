/*
 * Handles one incoming message: an optional interceptor rewrites its remote extension map, a
 * duplicate check by message id and uuid runs, and only a message not already known is saved
 * through MessageLogicManager. The callback gets onSuccess(true) when the save reports completion,
 * onFailed with the code of a failed check or save, and nothing when the message is a duplicate or
 * the save answers false.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.im.ChannelMessageWrapper;
import com.elralix.imdb.im.ResponseCallback;
import com.velvatra.imservice.imdb.IMessageExtInterceptor;

import java.util.Map;

public class IncomingMsgLogic extends BaseFunctionLogic {
    /**
     * Set to true here and not changed in this class, so whether notifyIfReady reports depends on
     * processing and on the callback.
     */
    private boolean enabled = true;
    private MessageLogicManager messageLogicManager;
    private IMessageExtInterceptor messageExtInterceptor;
    /**
     * 标记进入的消息处理状态.
     */
    private boolean processing = false;

    public IncomingMsgLogic(MessageLogicManager messageLogicManager, IMessageExtInterceptor messageExtInterceptor) {
        this.messageLogicManager = messageLogicManager;
        this.messageExtInterceptor = messageExtInterceptor;
    }

    public void onIncomingMessage(final ChannelMessageWrapper message, final ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29386);
        Map<String, Object> map = message.getMessage().getRemoteExtension();

        if (messageExtInterceptor != null) {
            // The interceptor receives the message direction, and its returned map is written
            // back, so the save below stores the rewritten extension.
            map = messageExtInterceptor.interceptMessageExt(map, message.getMessage().getDirect());
            message.getMessage().setRemoteExtension(map);
        }

        Util.checkDuplicateMessage(message.getMessageId(), message.getUuid(), new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ret) {
                AppMethodBeat.i(29385);
                handleDuplicateCheck(ret);
                AppMethodBeat.o(29385);
            }

            /**
             * processing the response of checking
             */
            public void handleDuplicateCheck(Boolean ret) {
                AppMethodBeat.i(29383);
                // A message already stored is neither saved nor reported again.
                if (ret != null && ret) {
                    AppMethodBeat.o(29383);
                    return;
                }
                messageLogicManager.saveMessage(message, new ResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean s) {
                        AppMethodBeat.i(29382);
                        handleSaveResult(s);
                        AppMethodBeat.o(29382);
                    }

                    /**
                     * check the completion status
                     * @param isCompleted incoming msg process has been completed or not
                     */
                    public void handleSaveResult(Boolean isCompleted) {
                        AppMethodBeat.i(29380);
                        // A false result leaves processing false, so notifyIfReady makes no call
                        // and the caller's callback hears nothing.
                        processing = isCompleted;
                        notifyIfReady(callback);
                        AppMethodBeat.o(29380);
                    }

                    // A failed save clears processing and reports the failure to the caller's
                    // callback.
                    @Override
                    public void onFailed(int code) {
                        AppMethodBeat.i(29381);
                        super.onFailed(code);
                        processing = false;
                        if (callback != null) {
                            callback.onFailed(code);
                        }
                        AppMethodBeat.o(29381);
                    }
                });
                AppMethodBeat.o(29383);
            }

            @Override
            public void onFailed(int code) {
                AppMethodBeat.i(29384);
                if (callback != null) {
                    callback.onFailed(code);
                }
                AppMethodBeat.o(29384);
            }
        });
        AppMethodBeat.o(29386);
    }

    /**
     * notify the client when receiving incoming msg completely
     */
    private void notifyIfReady(ResponseCallback<Boolean> callback) {
        AppMethodBeat.i(29387);
        if (enabled && processing && callback != null) {
            callback.onSuccess(true);
        }
        AppMethodBeat.o(29387);
    }
}

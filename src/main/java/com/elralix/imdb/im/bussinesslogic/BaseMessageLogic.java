/*
 * Adds message-page helpers to BaseFunctionLogic: queueing a message request with its callback,
 * and delivering a page of messages on the main thread.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.entity.MessageEntity;
import com.elralix.imdb.im.PageResult;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.task.MessageTask;

import java.util.List;

public abstract class BaseMessageLogic extends BaseFunctionLogic<MessageTask> {

    /**
     * The page size is stored in the task's pageIndex field, together with the timestamp and the
     * callback.
     */
    protected void enqueueMessageTask(final long timestamp, final int pageSize, final ResponseCallback<PageResult<MessageEntity>> callback) {
        MessageTask task = new MessageTask();
        task.pageIndex = pageSize;
        task.timestamp = timestamp;
        task.callback = callback;
        getTasks().add(task);
    }

    /**
     * Wraps the list and hasMore in a PageResult before posting. The null-callback check runs on
     * the main thread, and if the callback is null the result is dropped.
     */
    protected void postMessageResult(final ResponseCallback callback, List msgList, boolean hasMore) {
        final PageResult<MessageEntity> result = new PageResult<>();
        result.hasMore = hasMore;
        result.items = msgList;

        handler.post(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29328);
                if (callback != null) {
                    callback.onSuccess(result);
                }
                AppMethodBeat.o(29328);
            }
        });
    }
}

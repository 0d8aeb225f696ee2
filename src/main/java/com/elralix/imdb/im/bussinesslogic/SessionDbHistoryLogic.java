/*
 * Loads one page of locally stored sessions on the database worker, attaches last messages through
 * fillLastMessages, and hands the page to the callback on handler.
 */
package com.elralix.imdb.im.bussinesslogic;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.db.DataBaseUtil;
import com.elralix.imdb.db.DbRunnable;
import com.elralix.imdb.db.entity.SessionEntity;
import com.elralix.imdb.im.PageResult;
import com.elralix.imdb.im.ResponseCallback;
import com.elralix.imdb.im.apimodel.SessionEntityAndLastMsg;

import java.util.List;

/**
 * 会话 db 历史加载
 */
class SessionDbHistoryLogic extends BaseSessionHistoryLogic {

    protected String tag = "SessionDbHistoryLogic";

    /**
     * offset and limit go straight to loadLocalSessions with an empty string as its first
     * argument; the method returns before the query runs.
     */
    public void loadHistory(final int offset, final int limit, final ResponseCallback<PageResult<SessionEntityAndLastMsg>> callback) {
        AppMethodBeat.i(29540);
        DbRunnable dbRunnable = new DbRunnable(tag, new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(29539);
                final PageResult<SessionEntityAndLastMsg> result = new PageResult<>();
                List<SessionEntity> list = SessionDbHistoryLogic.this.loadLocalSessions("",
                        offset, limit);
                // hasMore is true for every page, an empty one included.
                result.hasMore = true;

                fillLastMessages(result, list);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppMethodBeat.i(29538);
                        // With a null callback the loaded page is dropped.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        AppMethodBeat.o(29538);
                    }
                });
                AppMethodBeat.o(29539);
            }
        });
        DataBaseUtil.getInstance().execute(dbRunnable);
        AppMethodBeat.o(29540);
    }

}

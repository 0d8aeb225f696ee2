/*
 * Records how the inherited history load ended: a stored page sets finished and succeeded, while a
 * failed request or null result sets finished with succeeded false. stop clears both so the next
 * run starts undecided.
 */
package com.elralix.imdb.im.bussinesslogic;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 可以获取初始sessions的history
 */
class SessionInitHistoryLogic extends SessionHistoryLogic {


    public AtomicBoolean finished = new AtomicBoolean(false);
    public AtomicBoolean succeeded = new AtomicBoolean(false);


    @Override
    public void stop() {
        super.stop();
        finished.set(false);
        succeeded.set(false);
    }

    @Override
    protected void onLoadComplete() {
        finished.set(true);
        succeeded.set(true);
    }

    @Override
    protected void onRequestError() {
        finished.set(true);
        succeeded.set(false);
    }

    @Override
    protected void onRequestEmpty() {
        onRequestError();
    }


}

/*
 * Runs a repeating cache flush on a dedicated HandlerThread. startTimer posts message 101;
 * handling 101 submits flushCache to AnalyticPoolExecutor and posts another 101 after
 * intervalMillis, so the flushes keep repeating. Message 102 removes pending 101 messages, which
 * ends the loop, and so does Constant.disabled, because that branch returns before rescheduling.
 * Messages are handled on the timer thread, while the flush itself runs on the pool.
 */
package com.velvatra.yppanalytic.sdk.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.yppanalytic.sdk.cache.CacheTransferManager;
import com.velvatra.yppanalytic.sdk.utils.AnalyticPoolExecutor;
import com.velvatra.yppanalytic.sdk.utils.Constant;

public class YppTimerService implements Handler.Callback {
    /**
     * Computed once at class load from reportInterval in seconds, for example 30 gives 30000 ms;
     * later changes to reportInterval are not seen here.
     */
    public static        long    intervalMillis = (Constant.reportInterval * 1000L);
    public final         Handler handler;

    /**
     * Holder class: the single instance is created when Inner is first used, and the JVM's class
     * initialization makes that creation happen only once.
     */
    public static class Inner {
        public static YppTimerService instance;

        static {
            AppMethodBeat.i(37093);
            instance = new YppTimerService();
            AppMethodBeat.o(37093);
        }

        public static YppTimerService getInstance() {
            return instance;
        }
    }

    public static YppTimerService getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 17547, 0);
        if (result.isSupported) {
            return (YppTimerService) result.result;
        }
        AppMethodBeat.i(37095);
        YppTimerService instance = Inner.getInstance();
        AppMethodBeat.o(37095);
        return instance;
    }

    @Override
    public boolean handleMessage(Message message) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{message}, this, false, 17547, 1);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(37097);
        if (this.handler == null) {
            AppMethodBeat.o(37097);
            return true;
        }
        int what = message.what;
        if (what == 101) {
            // Returning here skips the reschedule, so the chain stops until startTimer is called
            // again.
            if (Constant.disabled) {
                AppMethodBeat.o(37097);
                return true;
            }
            // The flush runs on the pool, so a slow flush does not hold up the timer thread.
            AnalyticPoolExecutor.getExecutor().execute(() -> flushCache());
            // Reschedule the next flush
            this.handler.sendEmptyMessageDelayed(101, intervalMillis);
        } else if (what == 102) {
            // Only pending flush messages are cancelled; a flush already given to the pool still
            // runs.
            this.handler.removeMessages(101);
        }
        AppMethodBeat.o(37097);
        return true;
    }

    public void startTimer() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 17547, 2).isSupported) {
            AppMethodBeat.i(37101);
            // Each call starts a separate chain of self-rescheduling 101 messages.
            this.handler.sendEmptyMessage(101);
            AppMethodBeat.o(37101);
        }
    }

    private YppTimerService() {
        AppMethodBeat.i(37099);
        HandlerThread handlerThread = new HandlerThread("AnalyticTimerThread");
        handlerThread.start();
        // Binding to the new thread's looper with this as callback makes handleMessage run on that
        // thread.
        this.handler = new Handler(handlerThread.getLooper(), this);
        AppMethodBeat.o(37099);
    }

    public static void flushCache() {
        if (!PatchDispatcher.dispatch(new Object[0], null, true, 17547, 4).isSupported) {
            AppMethodBeat.i(37106);
            // Flushing is left entirely to the cache listener held by CacheTransferManager.
            CacheTransferManager.getInstance().getCacheListener().flush();
            AppMethodBeat.o(37106);
        }
    }
}

// Stand-in for the Doric helper that runs a call on a handler's thread.
package pub.doric.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class AsyncCall {

    /** Runs the call at once when already on the handler's thread, else posts it; the result arrives through the AsyncResult. */
    public static <T> AsyncResult<T> ensureRunInHandler(Handler handler, final Callable<T> callable) {
        final AsyncResult<T> result = new AsyncResult<>();
        Runnable run = () -> {
            try {
                result.setResult(callable.call());
            } catch (Exception e) {
                result.setError(e);
            }
        };
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            run.run();
        } else {
            handler.post(run);
        }
        return result;
    }
}

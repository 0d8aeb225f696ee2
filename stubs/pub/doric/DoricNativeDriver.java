// Stand-in for the Doric driver: runs Java work on the UI thread or a worker; it has no JS engine, so every call into JS fails.
package pub.doric;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pub.doric.async.AsyncCall;
import pub.doric.async.AsyncResult;
import pub.doric.utils.ThreadMode;

public class DoricNativeDriver {
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static DoricNativeDriver getInstance() {
        return DoricSingleton.getInstance().getNativeDriver();
    }

    public <T> AsyncResult<T> asyncCall(Callable<T> callable, ThreadMode threadMode) {
        if (threadMode == ThreadMode.UI) {
            return AsyncCall.ensureRunInHandler(uiHandler, callable);
        }
        final AsyncResult<T> result = new AsyncResult<>();
        WORKER.execute(() -> {
            try {
                result.setResult(callable.call());
            } catch (Exception e) {
                result.setError(e);
            }
        });
        return result;
    }

    /** No JS engine here: the call answers with an error. */
    public <T> AsyncResult<T> invokeDoricMethod(String method, Object... args) {
        AsyncResult<T> result = new AsyncResult<>();
        result.setError(new UnsupportedOperationException("no JS engine: cannot call " + method));
        return result;
    }
}

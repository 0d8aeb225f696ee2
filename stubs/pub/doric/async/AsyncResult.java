// Stand-in for the Doric async result: holds a result or an error and hands it to the callback, whichever comes first.
package pub.doric.async;

public class AsyncResult<R> {

    /** Implement onResult/onError/onFinish; each does nothing by default. */
    public interface Callback<R> {
        default void onResult(R result) {
        }

        default void onError(Throwable t) {
        }

        default void onFinish() {
        }
    }

    private static final Object EMPTY = new Object();

    private Object result = EMPTY;
    private Callback<R> callback;

    public AsyncResult() {
    }

    public AsyncResult(R result) {
        this.result = result;
    }

    public void setResult(R result) {
        Callback<R> target;
        synchronized (this) {
            this.result = result;
            target = callback;
        }
        if (target != null) {
            target.onResult(result);
            target.onFinish();
        }
    }

    public void setError(Throwable t) {
        Callback<R> target;
        synchronized (this) {
            this.result = t;
            target = callback;
        }
        if (target != null) {
            target.onError(t);
            target.onFinish();
        }
    }

    public synchronized boolean hasResult() {
        return result != EMPTY;
    }

    @SuppressWarnings("unchecked")
    public synchronized R getResult() {
        return result instanceof Throwable || result == EMPTY ? null : (R) result;
    }

    @SuppressWarnings("unchecked")
    public void setCallback(Callback<R> callback) {
        Object current;
        synchronized (this) {
            this.callback = callback;
            current = result;
        }
        if (callback == null || current == EMPTY) {
            return;
        }
        if (current instanceof Throwable) {
            callback.onError((Throwable) current);
        } else {
            callback.onResult((R) current);
        }
        callback.onFinish();
    }

    /** A future that the result (or error) settles. */
    public SettableFuture<R> synchronous() {
        final SettableFuture<R> future = new SettableFuture<>();
        setCallback(new Callback<R>() {
            @Override
            public void onResult(R result) {
                future.set(result);
            }

            @Override
            public void onError(Throwable t) {
                future.setError(t);
            }

            @Override
            public void onFinish() {
            }
        });
        return future;
    }
}

// Stand-in for the Doric future that waits for an AsyncResult.
package pub.doric.async;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SettableFuture<T> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T result;
    private volatile Throwable error;

    public void set(T result) {
        this.result = result;
        latch.countDown();
    }

    public void setError(Throwable error) {
        this.error = error;
        latch.countDown();
    }

    /** Waits for the result; an error or an interrupt becomes a RuntimeException. */
    public T get() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        if (error != null) {
            throw new RuntimeException(error);
        }
        return result;
    }

    /** Waits at most the timeout (ms); null when nothing came. */
    public T get(long timeoutMs) {
        try {
            if (!latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                return null;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        if (error != null) {
            throw new RuntimeException(error);
        }
        return result;
    }
}

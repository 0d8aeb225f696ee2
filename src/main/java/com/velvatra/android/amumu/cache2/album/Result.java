/*
 * Holds one outcome of an asynchronous album save, either a value or a Throwable, and hands it to
 * a Callback whichever of the two arrives first. setResult and setError store into value, and
 * setCallback replays whatever is already stored, so a late callback still receives it. Delivery
 * goes through post, which uses Utils.mainThreadExecutor when async is set, and each delivery
 * calls onResult or onError followed by onFinish.
 */
package com.velvatra.android.amumu.cache2.album;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.utils.Utils;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 相册回调结构体
 * <p>
 *
 * @param <R> 结果类型
 */
public class Result<R> {

    /**
     * Sentinel meaning that nothing has been set yet; a null result is a real value and is still
     * delivered to onResult.
     */
    public static Object NO_VALUE;

    static {
        AppMethodBeat.i(64618);
        NO_VALUE = new Object();
        AppMethodBeat.o(64618);
    }

    /**
     * True posts through {@link Utils#mainThreadExecutor}, false runs on the calling thread.
     */
    public boolean async;

    /**
     * Holds NO_VALUE, the latest result or the latest Throwable; a later setResult or setError
     * replaces the earlier value.
     */
    public Object value = NO_VALUE;

    public Callback<R> callback = null;

    public Result() {
        this(true);
    }

    public Result(boolean async) {
        this.async = async;
    }

    /**
     * <p>
     * 使用异步，使用{@link Utils#mainThreadExecutor} 进行操作
     *
     * @param runnable 运行任务
     */
    public void post(Runnable runnable) {
        if (PatchDispatcher.dispatch(new Object[]{runnable}, this, false, 15758, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(64603);
        if (async) {
            Utils.mainThreadExecutor.execute(runnable);
        } else {
            runnable.run();
        }
        AppMethodBeat.o(64603);
    }

    /**
     * Set call back; an already set result or error is delivered right away.
     *
     * @param callback Result callback.
     */
    public synchronized void setCallback(Callback<R> callback) {
        if (PatchDispatcher.dispatch(new Object[]{callback}, this, false, 15758, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(64608);
        this.callback = callback;
        // Copies the value before posting so that the runnable delivers what was stored when the
        // callback was attached: a Throwable goes to onError, and anything other than NO_VALUE
        // goes to onResult.
        final Object stored = value;
        if (callback != null && stored instanceof Throwable) {
            post(() -> deliverErrorValue((Throwable) stored));
        } else if (callback != null && stored != NO_VALUE) {
            post(() -> deliverResultValue(stored));
        }
        AppMethodBeat.o(64608);
    }

    @SuppressWarnings("unchecked")
    private void deliverError() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 15758, 5);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(64611);
        callback.onError((Throwable) value);
        callback.onFinish();
        AppMethodBeat.o(64611);
    }

    @SuppressWarnings("unchecked")
    private void deliverResult() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 15758, 4);
        if (patchResult.isSupported) {
            return;
        }
        AppMethodBeat.i(64610);
        callback.onResult((R) value);
        callback.onFinish();
        AppMethodBeat.o(64610);
    }

    /**
     * 设置错误Throwable信息
     *
     * @param error Error.
     */
    public synchronized void setError(final Throwable error) {
        if (PatchDispatcher.dispatch(new Object[]{error}, this, false, 15758, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(64605);
        // setError, setResult and setCallback all lock this instance, so an outcome is delivered
        // either here or by setCallback's replay and can't slip between the two.
        this.value = error;
        if (callback != null) {
            post(() -> deliverErrorValue(error));
        }
        AppMethodBeat.o(64605);
    }

    public synchronized void setResult(R result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 15758, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(64604);
        this.value = result;
        if (callback != null) {
            post(() -> deliverResultValue(result));
        }
        AppMethodBeat.o(64604);
    }

    /**
     * Call Error.
     *
     * @param error Error.
     */
    @SuppressWarnings("unchecked")
    private void deliverErrorValue(Throwable error) {
        if (PatchDispatcher.dispatch(new Object[]{error}, this, false, 15758, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(64614);
        // Reads the callback field when the posted runnable runs, not when it was posted, so a
        // callback replaced in between is the one notified.
        callback.onError(error);
        callback.onFinish();
        AppMethodBeat.o(64614);
    }

    /**
     * Call Result.
     *
     * @param result Result.
     */
    @SuppressWarnings("unchecked")
    private void deliverResultValue(Object result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 15758, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(64617);
        callback.onResult((R) result);
        callback.onFinish();
        AppMethodBeat.o(64617);
    }

    /**
     * Each delivery calls onResult or onError, followed by onFinish.
     */
    public interface Callback<R> {
        /**
         * Callback when result success.
         *
         * @param result Result.
         */
        void onResult(R result);

        /**
         * Callback when result error.
         *
         * @param throwable Error info.
         */
        void onError(Throwable throwable);

        /**
         * Callback when finish.
         */
        void onFinish();
    }
}

/*
 * Runs a payment through the PayTask SDK inside RxJava Flowable callbacks and reports the outcome
 * to caller-supplied listeners. A FlowableOnSubscribe class calls PayTask.pay with the held
 * Activity and emits the single result string. A subscriber class then turns that string into a
 * status through AliParser and hands it to an OnPayResult or IAliPayResult callback; errors reach
 * the same callbacks as two empty strings. Most methods first ask PatchDispatcher, and when it
 * reports isSupported its result replaces the body and the AppMethodBeat pair is skipped.
 */
package com.elralix.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.pay.entity.AliParser;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

public class PayManager {
    public static final String TAG;
    public static volatile PayManager instance;
    /**
     * Weak, so holding PayManager does not keep the Activity alive; hasLiveActivity reads it
     * before each pay call.
     */
    public WeakReference<Activity> activityRef;

    static {
        AppMethodBeat.i(40405);
        TAG = PayManager.class.getSimpleName();
        instance = null;
        AppMethodBeat.o(40405);
    }

    public interface IAliPayResult {
        void onResult(String code, String message);
    }

    /**
     * PayResultSubscriber calls this with the string PayTask returned. It is parsed into its
     * status, which is passed as the second callback argument with an empty pay type; a null
     * callback means the status is only logged.
     */
    public final void payWithAli(String payInfo, OnPayResult callback) {
        if (PatchDispatcher.dispatch(new Object[]{payInfo, callback}, this, false, 16260, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(40387);
        String resultStatus = new AliParser(payInfo).getResultStatus();

        LogUtil.log(TAG, "pay with Ali,return code:" + resultStatus);

        if (callback != null) callback.onResult("", resultStatus);
        AppMethodBeat.o(40387);
    }

    /**
     * True only when a reference is set and its Activity has not been collected; a never-set or
     * cleared reference gives false.
     */
    public final boolean hasLiveActivity() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 16260, 8);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        AppMethodBeat.i(40392);
        Reference<Activity> ref = activityRef;
        boolean alive = ref != null && ref.get() != null;
        AppMethodBeat.o(40392);
        return alive;
    }

    public interface OnPayResult {
        void onResult(String payType, String ret);
    }

    /**
     * onNext casts each element to String, so any other element type throws ClassCastException;
     * the string then goes to PayManager.payWithAli for parsing and the callback.
     */
    public static class PayResultSubscriber extends SimpleSubscriber {
        public PayManager.OnPayResult callback;
        public PayManager payManager;

        public void handleResult(String payResult) {
            if (PatchDispatcher.dispatch(new Object[]{payResult}, this, false, 16256, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(40340);
            super.onNext(payResult);
            payManager.payWithAli(payResult, callback);
            AppMethodBeat.o(40340);
        }

        @Override
        public void onError(Throwable e) {
            if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 16256, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(40341);
            super.onError(e);
            // Read into a local once so the null check and the call use the same listener; on
            // error the listener gets two empty strings.
            PayManager.OnPayResult callback = this.callback;
            if (callback != null) {
                callback.onResult("", "");
            }
            AppMethodBeat.o(40341);
        }

        @Override
        public void onNext(Object o) {
            AppMethodBeat.i(40344);
            handleResult((String) o);
            AppMethodBeat.o(40344);
        }
    }

    public static class PayTaskOnSubscribe implements FlowableOnSubscribe<String> {
        public String payInfo;
        public PayManager payManager;

        @Override
        public void subscribe(FlowableEmitter<String> emitter) {
            if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 16257, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(40350);
            // With no live Activity the emitter gets no onNext, onComplete or onError, so the
            // subscriber is never called and the pay listener gets no result; the AppMethodBeat.o
            // before return keeps the i/o pair balanced.
            if (!payManager.hasLiveActivity()) {
                AppMethodBeat.o(40350);
                return;
            }
            // pay returns only when the SDK finishes, so the thread running subscribe waits; the
            // one string it returns is emitted, then the stream completes.
            emitter.onNext(new PayTask(payManager.activityRef.get()).pay(payInfo, true));
            emitter.onComplete();
            AppMethodBeat.o(40350);
        }
    }

    public static class AliPayResultSubscriber extends SimpleSubscriber {
        public PayManager.IAliPayResult callback;

        /**
         * Unlike PayResultSubscriber, the callback receives the parsed status first and the memo second.
         */
        public void handleResult(String payResult) {
            if (PatchDispatcher.dispatch(new Object[]{payResult}, this, false, 16258, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(40356);
            super.onNext(payResult);
            // One parser supplies both the status and the memo, so the two come from the same
            // parse.
            AliParser parser = new AliParser(payResult);
            String resultStatus = parser.getResultStatus();
            LogUtil.log(PayManager.TAG, "pay with Ali,return code:" + resultStatus);
            PayManager.IAliPayResult callback = this.callback;
            if (callback != null) {
                callback.onResult(resultStatus, parser.getMemo());
            }
            AppMethodBeat.o(40356);
        }

        @Override
        public void onError(Throwable e) {
            if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 16258, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(40358);
            super.onError(e);
            PayManager.IAliPayResult callback = this.callback;
            // Both arguments are empty on error, matching PayResultSubscriber.onError.
            if (callback != null) {
                callback.onResult("", "");
            }
            AppMethodBeat.o(40358);
        }

        @Override
        public void onNext(Object o) {
            AppMethodBeat.i(40359);
            handleResult((String) o);
            AppMethodBeat.o(40359);
        }
    }

    /**
     * Same steps as PayTaskOnSubscribe: check the Activity, call pay, emit once and complete.
     */
    public static class AliPayTaskOnSubscribe implements FlowableOnSubscribe<String> {
        public String payInfo;
        public PayManager payManager;

        @Override
        public void subscribe(FlowableEmitter<String> emitter) {
            if (PatchDispatcher.dispatch(new Object[]{emitter}, this, false, 16259, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(40364);
            if (!payManager.hasLiveActivity()) {
                AppMethodBeat.o(40364);
                return;
            }
            emitter.onNext(new PayTask(payManager.activityRef.get()).pay(payInfo, true));
            emitter.onComplete();
            AppMethodBeat.o(40364);
        }
    }
}

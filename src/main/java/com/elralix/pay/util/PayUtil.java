/*
 * Polls a payment's status and reports the outcome to an IPayResultListener. startPayPolling shows
 * a loading dialog and starts an interval stream; each positive countdown tick runs one order
 * query or one unified query, chosen by the request model. A confirmed payment or a countdown at
 * or below zero fires the listener, clears requestDisposables and dismisses the shared
 * loadingDialog, which also stops the interval. All this state is static, so overlapping polls
 * share one disposable set and one dialog. PayConfigSubscriber separately turns a channel-config
 * response into an onConfigLoaded call.
 */
package com.elralix.pay.util;

import android.app.Activity;
import android.app.Dialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.NetSubscriber;
import com.elralix.pay.SimpleSubscriber;
import com.elralix.pay.entity.PayRequestModel;
import com.elralix.pay.entity.QueryPayOrderBean;
import com.elralix.pay.listener.IPayConfigListener;
import com.elralix.pay.listener.IPayResultListener;
import com.elralix.pay.reposity.model.PayChannelConfig;
import com.elralix.pay.reposity.model.UnifyPayResponseBean;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.lux.widget.toast.LuxToast;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import repository.PayRepository;

public class PayUtil {
    /**
     * Kept apart from requestDisposables, so clearing one leaves the other's subscriptions
     * running; PayConfigSubscriber clears it once a config with pay types arrives.
     */
    public static CompositeDisposable pollPayDisposables;
    /**
     * Holds the polling interval and each in-flight query; one clear on success or timeout
     * disposes all of them, including those from any other startPayPolling call.
     */
    public static CompositeDisposable requestDisposables;
    /**
     * Sets both the number of interval ticks and the starting countdown value; with 2, ticks 0 and
     * 1 map to 2 and -1, giving one query at once and a timeout 3 seconds later.
     */
    public static int countdownSeconds;

    static {
        AppMethodBeat.i(41983);
        pollPayDisposables = new CompositeDisposable();
        requestDisposables = new CompositeDisposable();
        countdownSeconds = 2;
        AppMethodBeat.o(41983);
    }

    public static CompositeDisposable getPollPayDisposables() {
        return pollPayDisposables;
    }

    public static CompositeDisposable getRequestDisposables() {
        return requestDisposables;
    }

    /**
     * Holds only the dialog from the latest startPayPolling call. It is null until the first call
     * and again once that dialog is dismissed here.
     */
    public static Dialog loadingDialog;

    public static Dialog getLoadingDialog() {
        return loadingDialog;
    }

    /**
     * Forwards to queryPayOrder; called once for each positive countdown tick.
     */
    public static void pollPayOrder(String payId, IPayResultListener resultListener) {
        AppMethodBeat.i(41980);
        queryPayOrder(payId, resultListener);
        AppMethodBeat.o(41980);
    }

    public static void pollUnifyPay(String orderNo, String payNo, IPayResultListener configListener) {
        AppMethodBeat.i(41981);
        queryUnifyPay(orderNo, payNo, configListener);
        AppMethodBeat.o(41981);
    }

    public static void startPayPolling(Activity activity, PayRequestModel requestModel, IPayResultListener resultListener) {
        // A supported dispatch skips polling entirely, so no dialog is shown and no interval
        // starts.
        if (PatchDispatcher.dispatch(new Object[]{activity, requestModel, resultListener}, null, true, 16297, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(41971);
        // A null model returns before the dialog exists, so no listener callback fires.
        if (requestModel == null) {
            AppMethodBeat.o(41971);
            return;
        }

        // Stored statically because queryPayOrder and queryUnifyPay take no dialog parameter and
        // dismiss it through getLoadingDialog.
        loadingDialog = LuxToast.showLoadingToast(activity);
        loadingDialog.show();
        // Emits 0, 1, and so on, at once and then every 3 seconds, countdownSeconds times in all.
        // Adding the subscription to requestDisposables lets a success or timeout stop the ticks,
        // and observeOn delivers each value on the Android main thread, where the dialog is
        // dismissed.
        requestDisposables.add(Flowable
                .intervalRange(0L, countdownSeconds, 0L, 3L, TimeUnit.SECONDS)
                .map(tick -> countdownTick(tick))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleSubscriber() {
                    public void handleCountdown(Long tick) {
                        if (PatchDispatcher.dispatch(new Object[]{tick}, this, false, 16294, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(41226);
                        // Calls the superclass onNext directly; calling this.onNext would re-enter
                        // handleCountdown.
                        super.onNext(tick);
                        // The value 2 - 3×1 = -1 lands here. Clearing requestDisposables disposes
                        // this interval and any pending query, so no success is reported after the
                        // timeout.
                        if (tick <= 0) {
                            if (resultListener != null) {
                                resultListener.onPayTimeout();
                            }

                            PayUtil.getRequestDisposables().clear();
                            if (PayUtil.getLoadingDialog() != null) {
                                PayUtil.getLoadingDialog().dismiss();
                                PayUtil.loadingDialog = null;
                            }
                        } else if (requestModel.isOrder) {
                            PayUtil.pollPayOrder(requestModel.payId, resultListener);
                        } else {
                            PayUtil.pollUnifyPay(requestModel.orderNo, requestModel.payNo, resultListener);
                        }

                        AppMethodBeat.o(41226);
                    }

                    @Override
                    public void onNext(Object o) {
                        AppMethodBeat.i(41227);
                        // Each element comes from countdownTick, so the cast to Long holds.
                        handleCountdown((Long) o);
                        AppMethodBeat.o(41227);
                    }
                }));
        AppMethodBeat.o(41971);
    }

    /**
     * 每次间隔3秒，返回剩余的等待时间
     */
    public static Long countdownTick(Long tick) throws Exception {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{tick}, null, true, 16297, 5);
        if (result.isSupported) {
            return (Long) result.result;
        }
        AppMethodBeat.i(41977);
        // The int countdownSeconds is widened to long before the subtraction, so tick 1 with the
        // value 2 gives 2 - 3 = -1 as a Long.
        Long retValue = countdownSeconds - 3 * tick;
        AppMethodBeat.o(41977);
        return retValue;
    }

    public static void queryPayOrder(String payId, IPayResultListener resultListener) {
        if (PatchDispatcher.dispatch(new Object[]{payId, resultListener}, null, true, 16297, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(41974);
        // Added to requestDisposables so that a timeout or another query's success cancels this
        // request too.
        requestDisposables.add(PayRepository.queryPayOrder(payId).subscribeWith(new NetSubscriber() {
            public void handleQueryResult(QueryPayOrderBean bean) {
                if (PatchDispatcher.dispatch(new Object[]{bean}, this, false, 16296, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(41245);
                // Calls the superclass directly; this.onSuccess would re-enter handleQueryResult.
                super.onSuccess(bean);
                // A null or unsuccessful bean changes nothing, and the outcome is left to a later
                // tick or the timeout.
                if (bean != null && bean.isSuccess()) {
                    if (resultListener != null) {
                        resultListener.onPaySuccess();
                    }

                    // Clearing disposes the interval as well, so the timeout branch cannot fire
                    // after a success.
                    PayUtil.getRequestDisposables().clear();
                    if (PayUtil.getLoadingDialog() != null) {
                        PayUtil.getLoadingDialog().dismiss();
                        PayUtil.loadingDialog = null;
                    }
                }
                AppMethodBeat.o(41245);
            }

            @Override
            public void onError(Throwable t) {
                if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 16296, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(41246);
                // The error reaches only the superclass; the listener is not told, and the
                // countdown still runs on toward its timeout.
                super.onError(t);
                AppMethodBeat.o(41246);
            }

            @Override
            public void onSuccess(Object o) {
                AppMethodBeat.i(41249);
                handleQueryResult((QueryPayOrderBean) o);
                AppMethodBeat.o(41249);
            }
        }));

        AppMethodBeat.o(41974);
    }

    public static void queryUnifyPay(String orderNo, String payNo, IPayResultListener resultListener) {
        if (PatchDispatcher.dispatch(new Object[]{orderNo, payNo, resultListener}, null, true, 16297, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(41973);

        requestDisposables.add(PayRepository.queryUnifyPay(orderNo, payNo).subscribeWith(new NetSubscriber() {
            public void handleUnifyResult(UnifyPayResponseBean bean) {
                if (PatchDispatcher.dispatch(new Object[]{bean}, this, false, 16295, 0).isSupported) {
                    return;
                }
                AppMethodBeat.i(41235);
                super.onSuccess(bean);

                // Success here means the bean's state is exactly COMPLETE; any other state waits
                // for a later tick or the timeout.
                if (bean != null && bean.hasPaySuccess()) {
                    if (resultListener != null) {
                        resultListener.onPaySuccess();
                    }

                    PayUtil.getRequestDisposables().clear();
                    if (PayUtil.getLoadingDialog() != null) {
                        PayUtil.getLoadingDialog().dismiss();
                        PayUtil.loadingDialog = null;
                    }
                }

                AppMethodBeat.o(41235);
            }

            @Override
            public void onError(Throwable t) {
                if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 16295, 1).isSupported) {
                    return;
                }
                AppMethodBeat.i(41239);
                // As in queryPayOrder, the error is not passed to the listener.
                super.onError(t);
                AppMethodBeat.o(41239);
            }

            @Override
            public void onSuccess(Object o) {
                AppMethodBeat.i(41242);
                handleUnifyResult((UnifyPayResponseBean) o);
                AppMethodBeat.o(41242);
            }
        }));

        AppMethodBeat.o(41973);
    }

    /**
     * 获取支付配置信息请求回调
     */
    public static class PayConfigSubscriber extends NetSubscriber {

        /**
         * Assigned by the caller before subscribing; when it is null, results are still handled
         * but nobody is notified.
         */
        public IPayConfigListener configListener;

        public void handleConfigSuccess(PayChannelConfig config) {
            if (PatchDispatcher.dispatch(new Object[]{config}, this, false, 16293, 0).isSupported) {
                return;
            }
            AppMethodBeat.i(41217);
            super.onSuccess(config);
            // Only a non-null config with at least one pay type reaches the listener. An empty or null
            // result is reported to the listener as null.
            if (config != null && config.payTypes != null && !config.payTypes.isEmpty()) {
                // Only this branch clears pollPayDisposables; an empty or failed result leaves
                // those subscriptions running.
                PayUtil.getPollPayDisposables().clear();
                if (configListener != null) {
                    configListener.onConfigLoaded(config);
                }
                AppMethodBeat.o(41217);
                return;
            }

            if (configListener != null) {
                configListener.onConfigLoaded(null);
            }
            AppMethodBeat.o(41217);
        }

        @Override
        public void onError(Throwable t) {
            if (PatchDispatcher.dispatch(new Object[]{t}, this, false, 16293, 1).isSupported) {
                return;
            }
            AppMethodBeat.i(41220);
            super.onError(t);
            // An error also yields null, so the listener gets the same signal as for an empty
            // config.
            if (configListener != null) {
                configListener.onConfigLoaded(null);
            }
            AppMethodBeat.o(41220);
        }

        @Override
        public void onSuccess(Object o) {
            AppMethodBeat.i(41222);
            handleConfigSuccess((PayChannelConfig) o);
            AppMethodBeat.o(41222);
        }
    }
}

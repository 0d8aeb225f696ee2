/*
 * Wraps RxJava Flowable and Observable streams so that a loading indicator appears when they are
 * subscribed and disappears when they end. The dialog variants do three things: they run the
 * source's work on the io scheduler, they run the subscribe step on the main thread so the dialog
 * can be shown there, and they deliver results on the main thread. doFinally then dismisses the
 * dialog on completion, error or disposal. The progress-bar variants follow the same path but add
 * no io scheduler. Every show and hide helper acts only on the main looper and does nothing
 * elsewhere.
 */
package com.bx.bxui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class BXRxLoading {

    /*====================  异步操作加载 ===================*/

    /**
     * Flowable 需要loading的线程切换
     *
     * @param context 上下文
     */
    public static <T> FlowableTransformer<T, T> applyFlowableDialog(@NonNull final Context context) {
        AppMethodBeat.i(26017);
        // Delegates with isCancelable set to true, the value handed on to
        // BXDialogHelp.createLoadingDialogCancelable.
        FlowableTransformer<T, T> transformer = applyFlowableDialogCancelable(context, true);
        AppMethodBeat.o(26017);
        return transformer;
    }

    /**
     * Flowable 需要loading的线程切换
     *
     * @param context  上下文
     */
    public static <T> FlowableTransformer<T, T> applyFlowableDialogCancelable(@NonNull final Context context, boolean isCancelable) {
        AppMethodBeat.i(26018);
        // The dialog is built once, when the transformer is built, not once per subscription, so
        // every stream composed with this transformer shares it.
        final Dialog dialog = BXDialogHelp.createLoadingDialogCancelable(context, isCancelable);
        FlowableTransformer<T, T> transformer = flowable -> showDialogOnFlowable(dialog, flowable);
        AppMethodBeat.o(26018);
        return transformer;
    }

    private static Publisher showDialogOnFlowable(final Dialog dialog, Flowable flowable) {
        AppMethodBeat.i(26031);
        // Order matters here. subscribeOn(io) sits nearest the source, so the source works on io.
        // The later subscribeOn(mainThread) makes the subscribe call, and with it the
        // doOnSubscribe callback, run on the main thread where show() is allowed.
        // observeOn(mainThread) then delivers items and terminal events on the main thread ahead
        // of doFinally.
        Flowable flowable1 = flowable.subscribeOn(Schedulers.io())
                .doOnSubscribe((Consumer<Subscription>) subscription -> showDialogOnSubscribe(dialog, subscription))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissDialog(dialog));
        AppMethodBeat.o(26031);
        return flowable1;
    }

    private static void showDialogOnSubscribe(Dialog dialog, Subscription s) throws Exception {
        AppMethodBeat.i(26032);
        // Off the main thread, or with a null dialog, show() is skipped instead of failing; the
        // Subscription is not used.
        if (Looper.myLooper() == Looper.getMainLooper() && dialog != null) {
            dialog.show();
        }
        AppMethodBeat.o(26032);
    }

    private static void dismissDialog(Dialog dialog) throws Exception {
        AppMethodBeat.i(26029);
        // doFinally runs on completion, error or disposal; whenever it runs off the main thread
        // this check skips dismiss().
        if (Looper.myLooper() == Looper.getMainLooper() && null != dialog) {
            dialog.dismiss();
        }
        AppMethodBeat.o(26029);
    }



    /*====================  异步操作加载 ===================*/


    /*  ----- 将加载转化成Loading------ */
    /**
     * Observable 需要loading的线程切换
     *
     * @param context 上下文
     */
    public static <T> ObservableTransformer<T, T> applyObservableDialog(@NonNull final Context context) {
        AppMethodBeat.i(26019);
        // Observable counterpart of applyFlowableDialog, cancelable by default.
        ObservableTransformer<T, T> transformer = applyObservableDialogCancelable(context, true);
        AppMethodBeat.o(26019);
        return transformer;
    }

    /**
     * Observable 需要loading的线程切换
     *
     * @param context  上下文
     */
    public static <T> ObservableTransformer<T, T> applyObservableDialogCancelable(@NonNull final Context context, boolean isCanCancelable) {
        AppMethodBeat.i(26020);
        // As in the Flowable form, one dialog per transformer, shared by every stream it is
        // applied to.
        final Dialog dialog = BXDialogHelp.createLoadingDialogCancelable(context, isCanCancelable);
        ObservableTransformer<T, T> transformer = observable -> showDialogOnObservable(dialog, observable);
        AppMethodBeat.o(26020);
        return transformer;
    }

    private static ObservableSource showDialogOnObservable(final Dialog dialog, Observable observable) {
        AppMethodBeat.i(26028);
        // Same scheduler order as showDialogOnFlowable: the source runs on io, the show callback
        // on the main thread, and results and the dismiss on the main thread.
        Observable observable1 = observable.subscribeOn(Schedulers.io())
                .doOnSubscribe((Consumer<Disposable>) disposable -> showDialogOnDisposable(dialog, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissObservableDialog(dialog));
        AppMethodBeat.o(26028);
        return observable1;
    }

    private static void showDialogOnDisposable(Dialog dialog, Disposable d) throws Exception {
        AppMethodBeat.i(26030);
        // Same main-looper and null guard as showDialogOnSubscribe; the Disposable is unused.
        if (Looper.myLooper() == Looper.getMainLooper() && dialog != null) {
            dialog.show();
        }
        AppMethodBeat.o(26030);
    }

    private static void dismissObservableDialog(Dialog dialog) throws Exception {
        AppMethodBeat.i(26029);
        if (Looper.myLooper() == Looper.getMainLooper() && dialog != null) {
            dialog.dismiss();
        }
        AppMethodBeat.o(26029);
    }


    /*====================  异步操作加载 ===================*/


    /*  ----- 将加载转化成进度条显示------ */
    /**
     * Flowable 需要loading的线程切换
     *
     * @param progressBar 进度条
     */
    public static <T> FlowableTransformer<T, T> applyFlowableProgress(final ProgressBar progressBar) {
        AppMethodBeat.i(26021);
        // The progress bar is captured by the transformer, so every stream composed with it
        // toggles the same view.
        FlowableTransformer<T, T> transformer = flowable -> showProgressOnFlowable(progressBar, flowable);
        AppMethodBeat.o(26021);
        return transformer;
    }

    private static Publisher showProgressOnFlowable(final ProgressBar progressBar, Flowable flowable) {
        AppMethodBeat.i(26026);
        // Unlike the dialog path there is no subscribeOn(io): subscribeOn(mainThread) moves the
        // subscription onto the main thread, and the source's own work too unless an upstream
        // subscribeOn was applied.
        Flowable flowable1 = flowable.doOnSubscribe((Consumer<Subscription>) subscription -> showProgressOnSubscribe(progressBar, subscription))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideProgress(progressBar));
        AppMethodBeat.o(26026);
        return flowable1;
    }

    private static void showProgressOnSubscribe(ProgressBar progressBar, Subscription subscription) throws Exception {
        AppMethodBeat.i(26027);
        // Shows the bar only on the main thread and only when it is non-null; otherwise the call
        // does nothing.
        if (Looper.myLooper() == Looper.getMainLooper() && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(26027);
    }

    private static void hideProgress(ProgressBar progressBar) throws Exception {
        AppMethodBeat.i(26024);
        // GONE rather than INVISIBLE, so the bar also gives up its layout space once the stream
        // ends, fails or is disposed.
        if (Looper.myLooper() == Looper.getMainLooper() && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        AppMethodBeat.o(26024);
    }

    private static ObservableSource showProgressOnObservable(final ProgressBar progressBar, Observable observable) {
        AppMethodBeat.i(26023);
        // Mirrors showProgressOnFlowable for Observable, with the same main-thread subscription
        // and no io scheduler.
        Observable observable1 = observable.doOnSubscribe((Consumer<Disposable>) disposable -> showProgressOnDisposable(progressBar, disposable))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> hideObservableProgress(progressBar));
        AppMethodBeat.o(26023);
        return observable1;
    }

    /**
     * Observable 需要loading的线程切换
     *
     * @param progressBar 进度条
     */
    public static <T> ObservableTransformer<T, T> applyObservableProgress(final ProgressBar progressBar) {
        AppMethodBeat.i(26022);
        // Captures one ProgressBar, shared by every Observable this transformer is composed into.
        ObservableTransformer<T, T> transformer = observable -> showProgressOnObservable(progressBar, observable);
        AppMethodBeat.o(26022);
        return transformer;
    }

    private static void showProgressOnDisposable(ProgressBar progressBar, Disposable d) throws Exception {
        AppMethodBeat.i(26025);
        if (Looper.myLooper() == Looper.getMainLooper() && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(26025);
    }

    private static void hideObservableProgress(ProgressBar progressBar) throws Exception {
        AppMethodBeat.i(26024);
        if (Looper.myLooper() == Looper.getMainLooper() && progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        AppMethodBeat.o(26024);
    }
}

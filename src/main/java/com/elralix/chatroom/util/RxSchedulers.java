/*
 * Builds RxJava transformers that run upstream work on the io scheduler and deliver results on the
 * Android main thread. It also builds transformers that show a dialog for the life of a Flowable
 * subscription. Each public getter returns a transformer whose lambda hands the incoming stream to
 * a private apply method, which chains scheduler or lifecycle operators and returns the result.
 * The dialog variants show the dialog on subscribe and dismiss it from the terminate, error,
 * finally and complete hooks, but only when a hook runs on the main looper, as checked by
 * isMainThread. The one shared state is ioMainTransformer, created once in the static initializer.
 */
package com.elralix.chatroom.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.ui.base.dialog.LoadingDialog;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class RxSchedulers {
    /**
     * One stateless instance is handed to every getIoMainTransformer caller as
     * FlowableTransformer<T, T> through a raw assignment. This holds because subscribeOn and
     * observeOn pass items through without changing their type.
     */
    private static final FlowableTransformer<?, ?> ioMainTransformer;

    static {
        AppMethodBeat.i(9778);
        ioMainTransformer = flowable -> scheduleIoMain(flowable);
        AppMethodBeat.o(9778);
    }

    public RxSchedulers() {
        AppMethodBeat.i(9778);
        AppMethodBeat.o(9778);
    }

    /**
     * subscribeOn(io) makes the upstream subscribe and emit on an io thread, and
     * observeOn(mainThread) moves every onNext, onError and onComplete to the main thread, so
     * downstream subscribers may touch views. There is no unsubscribeOn here, unlike
     * applyIoMainUnsubscribe.
     */
    private static Publisher scheduleIoMain(Flowable flowable) {
        AppMethodBeat.i(9769);
        Flowable result = flowable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(9769);
        return result;
    }

    /**
     * Returns the shared instance instead of a new lambda, so repeated compose calls reuse one
     * object.
     */
    public static <T> FlowableTransformer<T, T> getIoMainTransformer() {
        AppMethodBeat.i(9764);
        FlowableTransformer transformer = ioMainTransformer;
        AppMethodBeat.o(9764);
        return transformer;
    }

    /**
     * The LoadingDialog is created when this method runs and is captured by the returned
     * transformer. Composing that one transformer onto several Flowables makes all of them show
     * and dismiss the same dialog instance.
     */
    public static <T> FlowableTransformer<T, T> withLoading(FragmentManager fragmentManager) {
        AppMethodBeat.i(9761);
        LoadingDialog loadingDialog = LoadingDialog.Companion.newInstance();
        FlowableTransformer transformer = flowable -> applyLoading(loadingDialog, fragmentManager, flowable);
        AppMethodBeat.o(9761);
        return transformer;
    }


    /**
     * The dismiss hooks overlap: a completed stream reaches dismiss from terminate, complete and
     * finally, and an errored one from terminate, error and finally. doFinally is the only hook
     * that also fires when the subscription is cancelled, so it covers the case where no terminal
     * signal arrives.
     */
    private static Publisher applyLoading(LoadingDialog loadDialog, FragmentManager fragmentManager, Flowable flowable) {
        AppMethodBeat.i(9774);
        Flowable result = flowable
                .doOnSubscribe((Consumer<Subscription>) subscription -> {
                    showLoading(loadDialog, fragmentManager, subscription);
                })
                .doOnTerminate(() -> {
                    dismissLoadingOnTerminate(loadDialog);
                })
                .doOnError((Consumer<Throwable>) e -> {
                    dismissLoadingOnError(loadDialog, e);
                })
                .doFinally(() -> {
                    dismissLoadingOnFinally(loadDialog);
                })
                .doOnComplete(() -> {
                    dismissLoadingOnComplete(loadDialog);
                });

        AppMethodBeat.o(9774);
        return result;
    }

    /**
     * The dialog is shown only when subscription happens on the main thread. If a subscribeOn sits
     * downstream of this transformer, subscription moves to an io thread, and the stream runs
     * without a dialog.
     */
    private static void showLoading(LoadingDialog loadingDialog, FragmentManager fragmentManager, Subscription subscription) throws Exception {
        AppMethodBeat.i(9777);
        if (isMainThread()) {
            loadingDialog.show(fragmentManager);
        }
        AppMethodBeat.o(9777);
    }

    /**
     * Every dismiss hook uses the same main-looper guard. If terminal signals reach this point on
     * another thread, the dialog stays open, so compose this after an io/main transformer so that
     * signals arrive on main.
     */
    private static void dismissLoadingOnTerminate(LoadingDialog loadingDialog) throws Exception {
        AppMethodBeat.i(9775);
        if (isMainThread()) {
            loadingDialog.dismiss();
        }
        AppMethodBeat.o(9775);
    }

    private static void dismissLoadingOnError(LoadingDialog loadingDialog, Throwable e) throws Exception {
        AppMethodBeat.i(9776);
        if (isMainThread()) {
            loadingDialog.dismiss();
        }
        AppMethodBeat.o(9776);
    }

    /**
     * doFinally runs after the downstream terminal callbacks, or on cancel, on whichever thread
     * performs the cancellation.
     */
    private static void dismissLoadingOnFinally(LoadingDialog loadingDialog) throws Exception {
        AppMethodBeat.i(9775);
        if (isMainThread()) {
            loadingDialog.dismiss();
        }
        AppMethodBeat.o(9775);
    }


    private static void dismissLoadingOnComplete(LoadingDialog loadingDialog) throws Exception {
        AppMethodBeat.i(9775);
        if (isMainThread()) {
            loadingDialog.dismiss();
        }
        AppMethodBeat.o(9775);
    }


    /**
     * A null context yields a transformer that attaches only empty hooks. Callers can therefore
     * compose it unconditionally, and the stream runs as if no dialog had been asked for.
     */
    public static <T> FlowableTransformer<T, T> withContextDialog(Context context) {
        AppMethodBeat.i(9762);
        if (context == null) {
            FlowableTransformer transformer = flowable -> applyEmptyCallbacks(flowable);
            AppMethodBeat.o(9762);
            return transformer;
        }
        // This Dialog is built once, at call time, and is shared by every stream composed with the
        // returned transformer.
        Dialog loadingDialog = DialogUtil.createLoadingDialog(context);
        FlowableTransformer transformer = flowable -> applyDialog(loadingDialog, flowable);
        AppMethodBeat.o(9762);
        return transformer;
    }

    /**
     * Attaches the same five hooks in the same order as applyDialog, but their bodies do no dialog
     * work.
     */
    private static Publisher applyEmptyCallbacks(Flowable flowable) {
        AppMethodBeat.i(9769);
        Flowable result = flowable
                .doOnSubscribe((Consumer<Subscription>) subscription -> {
                    noopSubscribe(subscription);
                })
                .doOnTerminate(() -> {
                    noopTerminate();
                })
                .doOnError((Consumer<Throwable>) e -> {
                    noopError(e);
                })
                .doFinally(() -> {
                    noopFinally();
                })
                .doOnComplete(() -> {
                    noopComplete();
                });
        AppMethodBeat.o(9769);
        return result;
    }

    private static void noopSubscribe(Subscription subscription) throws Exception {
    }

    private static void noopError(Throwable e) throws Exception {
    }

    private static void noopTerminate() throws Exception {
        AppMethodBeat.i(9778);
        AppMethodBeat.o(9778);
    }

    private static void noopFinally() throws Exception {
        AppMethodBeat.i(9778);
        AppMethodBeat.o(9778);
    }

    private static void noopComplete() throws Exception {
        AppMethodBeat.i(9778);
        AppMethodBeat.o(9778);
    }

    /**
     * Same hook layout as applyLoading, for a plain Dialog: show on subscribe, then dismiss from
     * each terminal hook and from finally, each guarded by isMainThread.
     */
    private static Publisher applyDialog(Dialog loadingDialog, Flowable flowable) {
        AppMethodBeat.i(9770);
        Flowable result = flowable
                .doOnSubscribe((Consumer<Subscription>) subscription -> {
                    showDialog(loadingDialog, subscription);
                })
                .doOnTerminate(() -> {
                    dismissDialogOnTerminate(loadingDialog);
                })
                .doOnError((Consumer<Throwable>) e -> {
                    dismissDialogOnError(loadingDialog, e);
                })
                .doFinally(() -> {
                    dismissDialogOnFinally(loadingDialog);
                })
                .doOnComplete(() -> {
                    dismissDialogOnComplete(loadingDialog);
                });
        AppMethodBeat.o(9770);
        return result;
    }

    private static void showDialog(Dialog dialog, Subscription subscription) throws Exception {
        AppMethodBeat.i(9773);
        if (isMainThread()) {
            dialog.show();
        }
        AppMethodBeat.o(9773);
    }

    private static void dismissDialogOnTerminate(Dialog dialog) throws Exception {
        AppMethodBeat.i(9771);
        if (isMainThread()) {
            dialog.dismiss();
        }
        AppMethodBeat.o(9771);
    }

    private static void dismissDialogOnError(Dialog dialog, Throwable e) throws Exception {
        AppMethodBeat.i(9772);
        if (isMainThread()) {
            dialog.dismiss();
        }
        AppMethodBeat.o(9772);
    }

    private static void dismissDialogOnFinally(Dialog dialog) throws Exception {
        AppMethodBeat.i(9771);
        if (isMainThread()) {
            dialog.dismiss();
        }
        AppMethodBeat.o(9771);
    }


    private static void dismissDialogOnComplete(Dialog dialog) throws Exception {
        AppMethodBeat.i(9771);
        if (isMainThread()) {
            dialog.dismiss();
        }
        AppMethodBeat.o(9771);
    }

    /**
     * Compares the calling thread's Looper with the main Looper. A background thread without a
     * Looper gets null from myLooper, which is unequal, so it counts as not main.
     */
    private static boolean isMainThread() {
        AppMethodBeat.i(9763);
        boolean z = Looper.myLooper() == Looper.getMainLooper();
        AppMethodBeat.o(9763);
        return z;
    }

    /**
     * Adds unsubscribeOn(io) to the io/main pair. Cancelling the subscription, including any
     * upstream cleanup it triggers, is then dispatched to an io thread instead of running on the
     * thread that calls cancel.
     */
    private static Publisher applyIoMainUnsubscribe(Flowable flowable) {
        AppMethodBeat.i(9769);
        Flowable result = flowable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(9769);
        return result;
    }

    /**
     * Unlike getIoMainTransformer, this builds a new lambda on each call, and it includes
     * unsubscribeOn.
     */
    public static <T> FlowableTransformer<T, T> getIoMainFlowableTransformer() {
        AppMethodBeat.i(9764);
        FlowableTransformer transformer = flowable -> applyIoMainUnsubscribe(flowable);
        AppMethodBeat.o(9764);
        return transformer;
    }

    /**
     * Observable counterpart of applyIoMainUnsubscribe, with the same three operators in the same
     * order.
     */
    private static ObservableSource applyObservableIoMain(Observable observable) {
        AppMethodBeat.i(9768);
        Observable result = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(9768);
        return result;
    }

    public static <T> ObservableTransformer<T, T> getObservableIoMainTransformer() {
        AppMethodBeat.i(9765);
        ObservableTransformer transformer = observable -> applyObservableIoMain(observable);
        AppMethodBeat.o(9765);
        return transformer;
    }

    /**
     * Single counterpart of applyIoMainUnsubscribe: subscribe and cancel on io, with the success
     * or error result delivered on the main thread.
     */
    private static SingleSource applySingleIoMain(Single single) {
        AppMethodBeat.i(9767);
        Single result = single
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(9767);
        return result;
    }

    public static <T> SingleTransformer<T, T> getSingleIoMainTransformer() {
        AppMethodBeat.i(9766);
        SingleTransformer transformer = single -> applySingleIoMain(single);
        AppMethodBeat.o(9766);
        return transformer;
    }
}

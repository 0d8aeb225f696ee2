/*
 * Shows short-lived tip dialogs that close themselves one second after appearing. The public
 * methods either pass an icon type code from 0 to 4 and a message to BxTipDialog.Builder, or pass
 * a layout resource to BxTipDialog.CustomBuilder. All of them end in showTipWithLayout, where the
 * dialog is built and shown on the main thread, held for 1000 ms, and then dismissed back on the
 * main thread. Each call returns the Disposable of that chain.
 */
package com.bx.bxui.common;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.LayoutRes;

import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BXTipDialogHelp {
    /**
     * Milliseconds between show() and dismiss() for every tip.
     */
    private static final int DELAY_MILLIS = 1000;
    /**
     * Sentinel telling showTipWithLayout to use the icon builder; any other value is taken as a
     * layout resource.
     */
    private static final int NO_LAYOUT = -1;

    /**
     * 显示补充信息
     *
     * @param context context
     * @param msg     msg
     * @return Disposable
     */
    public static Disposable showTip(Context context, String msg) {
        AppMethodBeat.i(26033);
        // Type 0 goes to BxTipDialog.Builder.setIconType; the codes 0 to 4 used across the public
        // methods are read only by that builder.
        Disposable disposable = showTipOfType(context, msg, 0);
        AppMethodBeat.o(26033);
        return disposable;
    }

    /**
     * 显示加载提示
     *
     * @param context context
     * @return Disposable
     */
    public static Disposable showLoadingTip(Context context) {
        AppMethodBeat.i(26034);
        // Uses the same icon type as showInfoTip, with a fixed loading message.
        Disposable disposable = showInfoTip(context, "正在加载");
        AppMethodBeat.o(26034);
        return disposable;
    }

    /**
     * 显示常规标识
     *
     * @param context context
     * @param msg     msg
     * @return Disposable
     */
    public static Disposable showInfoTip(Context context, String msg) {
        AppMethodBeat.i(26033);
        Disposable disposable = showTipOfType(context, msg, 1);
        AppMethodBeat.o(26033);
        return disposable;
    }

    /**
     * 显示成功标识
     *
     * @param context context
     * @param msg     msg
     * @return Disposable
     */
    public static Disposable showSuccessTip(Context context, String msg) {
        AppMethodBeat.i(26033);
        Disposable disposable = showTipOfType(context, msg, 2);
        AppMethodBeat.o(26033);
        return disposable;
    }

    /**
     * 显示警告标识
     *
     * @param context context
     * @param msg     msg
     * @return Disposable
     */
    public static Disposable showWarningTip(Context context, String msg) {
        AppMethodBeat.i(26033);
        Disposable disposable = showTipOfType(context, msg, 3);
        AppMethodBeat.o(26033);
        return disposable;
    }

    /**
     * 显示错误标识
     *
     * @param context context
     * @param msg     msg
     * @return Disposable
     */
    public static Disposable showErrorTip(Context context, String msg) {
        AppMethodBeat.i(26033);
        Disposable disposable = showTipOfType(context, msg, 4);
        AppMethodBeat.o(26033);
        return disposable;
    }

    /**
     * 显示提示
     *
     * @param context context
     * @param msg     msg
     * @return Disposable
     */
    private static Disposable showTipOfType(Context context, String msg, int type) {
        AppMethodBeat.i(26035);
        Disposable disposable = showTipWithLayout(context, msg, type, NO_LAYOUT);
        AppMethodBeat.o(26035);
        return disposable;
    }

    /**
     * 显示自定义样式的提示
     *
     * @param context context
     * @param layout  layout
     * @return Disposable
     */
    public static Disposable showLayoutTip(Context context, @LayoutRes int layout) {
        AppMethodBeat.i(26036);
        // The empty message and type 0 are not used, because createCustomTipDialog reads only the
        // context and the layout.
        Disposable disposable = showTipWithLayout(context, "", 0, layout);
        AppMethodBeat.o(26036);
        return disposable;
    }


    /**
     * 显示提示
     *
     * @param context context
     * @param msg     msg
     * @param type    type
     * @return Disposable
     */
    private static Disposable showTipWithLayout(Context context, String msg, int type, @LayoutRes int layout) {
        AppMethodBeat.i(26037);
        Observable<BxTipDialog> createDialogObservable;
        // A layout equal to NO_LAYOUT selects the icon-and-message dialog. For example,
        // showSuccessTip arrives with type 2 and layout -1 and takes this first branch.
        if (layout == NO_LAYOUT) {
            createDialogObservable = createTipDialog(context, msg, type);
        } else {
            createDialogObservable = createCustomTipDialog(context, layout);
        }
        // The dialog is created and shown on the main thread, and map passes the same dialog on
        // after show(). The delay then holds it for DELAY_MILLIS, and the last observeOn brings
        // Dialog::dismiss back to the main thread where show() ran. Errors, such as a failing
        // builder, are only printed.
        Disposable disposable = createDialogObservable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(dialog -> showDialog(dialog))
                .observeOn(Schedulers.io())
                .delay(DELAY_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Dialog::dismiss, Throwable::printStackTrace);
        AppMethodBeat.o(26037);
        return disposable;
    }

    private static BxTipDialog showDialog(BxTipDialog dialog) throws Exception {
        AppMethodBeat.i(26042);
        // Returns the dialog so map can hand it on to the delay and then to dismiss.
        dialog.show();
        AppMethodBeat.o(26042);
        return dialog;
    }


    private static Observable<BxTipDialog> createTipDialog(Context context, String msg, int type) {
        AppMethodBeat.i(26038);
        Observable<BxTipDialog> dialogObservable = Observable
                .<BxTipDialog>create(emitter -> emitTipDialog(context, type, msg, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(26038);
        return dialogObservable;
    }

    private static void emitTipDialog(Context context, int type, String msg, ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(26041);
        // Emits exactly one dialog and then completes, so the subscriber dismisses it once.
        emitter.onNext(new BxTipDialog.Builder(context)
                .setIconType(type)
                .setMessage(msg)
                .build());
        emitter.onComplete();
        AppMethodBeat.o(26041);
    }

    private static Observable<BxTipDialog> createCustomTipDialog(Context context, @LayoutRes int layout) {
        AppMethodBeat.i(26039);
        Observable<BxTipDialog> dialogObservable = Observable
                .<BxTipDialog>create(emitter -> emitCustomTipDialog(context, layout, emitter))
                .subscribeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(26039);
        return dialogObservable;
    }

    private static void emitCustomTipDialog(Context context, @LayoutRes int layout, ObservableEmitter emitter) throws Exception {
        AppMethodBeat.i(26040);
        // Same single-item pattern as emitTipDialog, built from the layout id alone.
        emitter.onNext(new BxTipDialog.CustomBuilder(context)
                .setLayoutId(layout)
                .create());
        emitter.onComplete();
        AppMethodBeat.o(26040);
    }
}

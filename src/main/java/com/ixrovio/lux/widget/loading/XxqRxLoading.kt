/*
 * Wraps a Flowable so that a progress dialog is shown while it runs. withLoading asks
 * buildLoadingTransformer for a cancelable variant. That method builds one Dialog up front through
 * createLoadingDialog and returns a transformer that shows the dialog on subscription and
 * dismisses it when the stream terminates or is cancelled. Upstream work is moved to the io
 * scheduler, while the subscription and all emissions are pushed to the main thread. Each method
 * first offers its arguments to PatchDispatcher and, when the result reports isSupported, returns
 * that result instead of running its own body.
 */
package com.ixrovio.lux.widget.loading

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.elralix.ui.util.ActivityUtils
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object XxqRxLoading {

    /**
     * RxJava with loading
     *
     * @param context used to create the loading dialog
     */
    fun <T> withLoading(context: Context): FlowableTransformer<T, T> {
        val patchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(
            arrayOf<Any>(context), this, false,
            11843,
            0
        )
        return if (patchResult.isSupported) {
            patchResult.result as FlowableTransformer<T, T>
        } else {
            AppMethodBeat.i(83723)
            // Passing true lets the back key cancel the dialog; taps outside it never do, because
            // createLoadingDialog always disables that.
            val applyLoadingDialog = buildLoadingTransformer<T>(context, true)
            AppMethodBeat.o(83723)
            applyLoadingDialog
        }
    }

    fun <T> buildLoadingTransformer(context: Context, cancelable: Boolean): FlowableTransformer<T, T> {
        val patchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(
            arrayOf<Any>(context, cancelable), this,
            false, 11843, 1
        )
        return if (patchResult.isSupported) {
            patchResult.result as FlowableTransformer<T, T>
        } else {
            AppMethodBeat.i(83725)
            // The dialog is created once here, not per subscription, so every Flowable this
            // transformer is applied to shows and dismisses the same instance. When
            // ActivityUtils.isActivityDestroyedOrFinishing reports true, dialog is null and the ?.
            // calls below skip showing and dismissing.
            val dialog = if (ActivityUtils.isActivityDestroyedOrFinishing(context)) null else
                createLoadingDialog(context, cancelable)

            val transformer = object : FlowableTransformer<T, T> {
                override fun apply(upstream: Flowable<T>): Flowable<T> {
                    val patchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(
                        arrayOf<Any>(upstream),
                        this, false, 11842, 0
                    )
                    return if (patchResult.isSupported) {
                        patchResult.result as Flowable<T>
                    } else {
                        AppMethodBeat.i(83719)
                        // Order matters here. The subscribeOn(io) nearest the source decides where
                        // upstream runs, while the later subscribeOn(mainThread) makes the
                        // subscription, and with it the doOnSubscribe callback, happen on the main
                        // thread. observeOn(mainThread) then delivers items and terminal events
                        // there.
                        val modifyFlowable = upstream.subscribeOn(Schedulers.io())
                            .doOnSubscribe(object : io.reactivex.functions.Consumer<org.reactivestreams.Subscription> {
                                override fun accept(o: org.reactivestreams.Subscription?) {
                                    AppMethodBeat.i(83705)
                                    onSubscribe(o)
                                    AppMethodBeat.o(83705)
                                }

                                fun onSubscribe(subscription: org.reactivestreams.Subscription?) {
                                    val patchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(
                                        arrayOf<Any?>(subscription),
                                        this, false, 11840, 0
                                    )
                                    if (!patchResult.isSupported) {
                                        AppMethodBeat.i(83706)
                                        // the dialog is only touched on the main thread
                                        if (Looper.myLooper() == Looper.getMainLooper()) {
                                            dialog?.show()
                                        }
                                        AppMethodBeat.o(83706)
                                    }
                                }
                            })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally(object : io.reactivex.functions.Action {
                                override fun run() {
                                    val patchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(
                                        arrayOf<Any>(), this, false,
                                        11841, 0
                                    )
                                    if (!patchResult.isSupported) {
                                        AppMethodBeat.i(83711)
                                        // doFinally runs once after onComplete, onError or
                                        // cancellation; if it runs off the main thread, the
                                        // dismiss is skipped.
                                        if (Looper.myLooper() == Looper.getMainLooper()) {
                                            dialog?.dismiss()
                                        }
                                        AppMethodBeat.o(83711)
                                    }
                                }
                            })
                        AppMethodBeat.o(83719)
                        modifyFlowable
                    }
                }
            }

            AppMethodBeat.o(83725)
            transformer
        }
    }

    fun createLoadingDialog(context: Context?, cancelable: Boolean): Dialog? {
        val patchResult = com.velvatra.avenger.base.PatchDispatcher.dispatch(
            arrayOf<Any?>(context, cancelable), this,
            false, 11843, 2
        )
        return if (patchResult.isSupported) {
            patchResult.result as Dialog?
        } else {
            AppMethodBeat.i(83728)
            // A null context yields a null dialog. Otherwise the layout is inflated with no
            // parent, and setCanceledOnTouchOutside(false) holds whatever cancelable is.
            val dialog = if (context == null) {
                null
            } else {
                val layout = LayoutInflater.from(context).inflate(R.layout.llux_xxq_dialog_progress, null)
                Dialog(context, R.style.XxqLoadingDialogStyle).apply {
                    setContentView(layout)
                    setCancelable(cancelable)
                    setCanceledOnTouchOutside(false)
                }
            }
            AppMethodBeat.o(83728)
            dialog
        }
    }

    init {
        AppMethodBeat.i(83730)
        AppMethodBeat.o(83730)
    }

}

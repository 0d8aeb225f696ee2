/*
 * Supplies an RxJava transformer that shows a loading dialog and removes it when the wrapped
 * Flowable first emits, fails, completes or is cancelled. withLoading shows the dialog at once and
 * returns a new Flowable. Each subscription to that Flowable runs subscribeWithLoading, which
 * subscribes upstream and relays every event to the emitter. The dialog sits in a shared Ref
 * holder, so any callback can dismiss it and clear it. After that, later callbacks skip dismissal.
 * canShowLoading gates every dismissal on a live Activity context.
 */
package com.elralix.verification

import android.app.Activity
import android.app.Dialog
import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.toast.LuxToast

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.FlowableSubscriber
import io.reactivex.FlowableTransformer

import kotlin.jvm.internal.Ref

import org.reactivestreams.Publisher
import org.reactivestreams.Subscription

inline fun <T> flowLoading(context: Context): FlowableTransformer<T, T> {
    AppMethodBeat.i(44174);
    // withLoading runs when the transformer is applied, so the dialog appears then, not when the
    // result is subscribed.
    val transformer = FlowableTransformer<T, T> { withLoading(context, it) }
    AppMethodBeat.o(44174);
    return transformer
}

fun <T> withLoading(context: Context, flow: Flowable<T>): Publisher<T> {
    AppMethodBeat.i(44177);
    val dialog: Ref.ObjectRef<Dialog?> = Ref.ObjectRef()
    try {
        // A failure to show is ignored; the holder stays null and every dismissal check then
        // returns false.
        dialog.element = LuxToast.showLoading(context);
    } catch (e: Exception) {
    }

    return Flowable.create(FlowableOnSubscribe { flowableEmitter ->
        subscribeWithLoading(flow, context, dialog, flowableEmitter)
    }, BackpressureStrategy.BUFFER)
        .apply {
            AppMethodBeat.o(44177);
        }
}

private fun <T> subscribeWithLoading(flow: Flowable<T>, context: Context, dialog: Ref.ObjectRef<Dialog?>, flowableEmitter: FlowableEmitter<T>) {
    AppMethodBeat.i(44176);
    flow.subscribe(object : FlowableSubscriber<T> {
        override fun onSubscribe(subscription: Subscription) {
            AppMethodBeat.i(44160);
            // Runs when the downstream cancels. It stops the upstream and removes the dialog the
            // same way the terminal callbacks do.
            flowableEmitter.setCancellable {
                subscription.cancel()
                if (canShowLoading(context, dialog.element)) {
                    dialog.element?.takeIf { it.isShowing }?.let {
                        it.dismiss()
                        dialog.element = null
                    }
                }
            }
            // Requests Int.MAX_VALUE items up front; items the downstream has not yet asked for
            // are queued by the BUFFER strategy.
            subscription.request(Int.MAX_VALUE.toLong())
            AppMethodBeat.o(44160);
        }

        override fun onNext(t: T) {
            AppMethodBeat.i(44162);
            // The dialog goes on the first item, and clearing the holder makes this check a no-op
            // for later items.
            if (canShowLoading(context, dialog.element)) {
                dialog.element?.takeIf { it.isShowing }?.let {
                    it.dismiss()
                    dialog.element = null
                }
            }
            // a null item ends the stream
            t?.let {
                flowableEmitter.onNext(t)
            } ?: flowableEmitter.onComplete()
            AppMethodBeat.o(44162);
        }

        override fun onError(throwable: Throwable) {
            AppMethodBeat.i(44164);
            if (canShowLoading(context, dialog.element)) {
                dialog.element?.takeIf { it.isShowing }?.let {
                    it.dismiss()
                    dialog.element = null
                }
            }
            flowableEmitter.onError(throwable)
            AppMethodBeat.o(44164);
        }

        override fun onComplete() {
            AppMethodBeat.i(44167);
            if (canShowLoading(context, dialog.element)) {
                dialog.element?.takeIf { it.isShowing }?.let {
                    it.dismiss()
                    dialog.element = null
                }
            }
            flowableEmitter.onComplete()
            AppMethodBeat.o(44167);
        }

    })
        .apply {
            AppMethodBeat.o(44176);
        }
}

fun canShowLoading(context: Context, dialog: Dialog?): Boolean {
    AppMethodBeat.i(44172);
    // A non-Activity context always yields false, and so does a finishing or destroyed Activity.
    val bool = context is Activity && !context.isFinishing && !context.isDestroyed && dialog != null;
    AppMethodBeat.o(44172);
    return bool;
}

/**
 * Shows a loading dialog on this context while the flow runs.
 */
fun <T> Context.loading(): FlowableTransformer<T, T> = flowLoading(this)

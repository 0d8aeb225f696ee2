/*
 * Shows a toast by emitting one dummy item through the ioToMain schedulers to a ToastConsumer.
 */
package com.velvatra.sona.component.internel.game.helper

import android.annotation.SuppressLint
import android.text.TextUtils
import com.elralix.net.lift.RxSchedulers
import io.reactivex.Flowable

object ToastHelper {

    /**
     * 展示TOAST
     */
    @SuppressLint("CheckResult")
    internal fun show(msg: Any) {
        // Messages whose text form is empty produce no toast.
        if (TextUtils.isEmpty(msg.toString())) {
            return
        }

        Flowable.just(1).compose(RxSchedulers.ioToMain())
            .subscribe(ToastConsumer(msg))
    }
}

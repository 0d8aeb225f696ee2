/*
 * Serves as an RxJava source that loads a nine-patch background from url, fitted in height by
 * Point9HeightRequest and sliced by Point9StretchBuilder. On success it hands the drawable to
 * callback and then completes the emitter. A failed load or a null drawable ends the stream with
 * an error instead. The load's subscription is added to the view's disposables.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.drawable.Drawable
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.live.R
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.ResourceUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class BgTaskSubscribe(
    val view: LiveUserEnterView,
    val url: String,
    val callback: (Drawable) -> Unit
) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        // The stretch is fixed to NOBLE here, so the height comes from qb_px_56, and the same
        // value picks the slicing in Point9StretchBuilder.
        val stretch = LiveUserEnterView.EnterBgStretch.NOBLE
        val targetHeight = when (stretch) {
            LiveUserEnterView.EnterBgStretch.NOBLE -> ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_56)
            LiveUserEnterView.EnterBgStretch.NORMAL -> ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_28)
        }

        ImageLoaderNew
            .loadNinePatchWithCallbacks(
                this.url,
                Point9HeightRequest(targetHeight),
                Point9StretchBuilder(view, stretch)
            )
            .subscribeWith(object : SimpleSubscriber<Drawable>() {
                override fun onResult(success: Boolean, drawable: Drawable?) {
                    if (success && drawable != null) {
                        callback(drawable)
                        // callback runs before onComplete, so the drawable is already delivered
                        // when downstream sees completion.
                        emitter.onComplete()
                    } else {
                        // The Throwable has no message, so subscribers can tell only that the load
                        // failed.
                        emitter.onError(Throwable())
                    }
                }
            })
            .addTo(view.disposablesOf())
    }
}

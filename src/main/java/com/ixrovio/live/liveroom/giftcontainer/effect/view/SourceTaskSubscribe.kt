/*
 * Serves as an RxJava source that loads a drawable from url, passes it to callback and then
 * completes. Only a successful, non-null APNGDrawable is accepted. Any other drawable type, a null
 * result or a failed load ends the stream with a Throwable that has no message.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.drawable.Drawable
import com.ixrovio.baselive.extension.addTo
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.animation.apng.APNGDrawable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class SourceTaskSubscribe(
    val view: LiveUserEnterView,
    val url: String,
    val callback: (Drawable) -> Unit
) : ObservableOnSubscribe<Any> {
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        ImageLoaderNew
            .loadDrawable(this.url)
            .subscribeWith(object : SimpleSubscriber<Drawable>() {
                override fun onResult(success: Boolean, drawable: Drawable?) {
                    if (success && drawable != null && drawable is APNGDrawable) {
                        callback(drawable)
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable())
                    }
                }
            })
            .addTo(view.disposable)
    }
}

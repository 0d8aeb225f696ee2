/*
 * Serves the image watcher's loader interface by wrapping each Glide request in a buffered
 * Flowable. loadUrl pairs LoadUrlOnSubscribe with LoadUrlSubscriber to show a compressed bitmap.
 * loadAsFile pairs LoadAsFileOnSubscribe with LoadAsFileSubscriber to hand a resized file to the
 * listener. The subscriber returned by subscribeWith is not stored.
 */
package com.ixrovio.basemoments.util

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.perviewphoto.ImageWatcher
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * 使用[io.reactivex.Flowable]处理加载网络图片和将网络图片缓存为目标文件
 */

class GlideSimpleLoaderUtils : ImageWatcher.Loader {

    override fun loadUrl(view: ImageView, url: String, callback: ImageWatcher.LoadCallback) {
        AppMethodBeat.i(17969)
        // No scheduler is set, so subscribeWith runs the subscribe body, and thus starts the Glide
        // request, on the calling thread inside this call.
        Flowable.create(LoadUrlOnSubscribe(view,url,callback),BackpressureStrategy.BUFFER)
            .subscribeWith(LoadUrlSubscriber(callback,view))
        AppMethodBeat.o(17969)
    }


    @SuppressLint("CheckResult")
    override fun loadAsFile(view: ImageView, thumbnailUrl: String, listener: ImageWatcher.ILoadFileListener) {
        AppMethodBeat.i(17970)
        Flowable.create(LoadAsFileOnSubscribe(view,thumbnailUrl),BackpressureStrategy.BUFFER)
            .subscribeWith(LoadAsFileSubscriber(listener,view,thumbnailUrl))
        AppMethodBeat.o(17970)
    }
}

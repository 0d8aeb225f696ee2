/*
 * Image-viewer state listener with no behaviour of its own: each callback only offers its
 * arguments to the dispatcher and, if the dispatcher does not handle them, records an empty pair
 * of trace markers.
 */
package com.ixrovio.usercenter.personal.fragment

import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.perviewphoto.ImageWatcher

/**
 * 图片查看器的状态变化监听
 */
internal class PreviewWatcherListener : ImageWatcher.OnStateChangedListener {
    /**
     * Its arguments, including a nullable s, reach only the dispatcher; without a handler the
     * method has no effect.
     */
    override fun onShowStateChanged(imageWatcher: ImageWatcher, position: Int, s: String?, isBack: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(imageWatcher, position, s, isBack), this, false, 8893, 1).isSupported) {
            return
        }
        AppMethodBeat.i(81421)
        AppMethodBeat.o(81421)
    }

    /**
     * Both methods share dispatch id 8893; the last argument tells them apart (0 here, 1 for
     * onShowStateChanged).
     */
    override fun onStateChangeUpdate(imageWatcher: ImageWatcher, imageView: ImageView?, position: Int, s: String?, value: Float, type: Int) {
        if (PatchDispatcher.dispatch(arrayOf(imageWatcher, imageView, position, s, value, type), this, false, 8893, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81420)
        AppMethodBeat.o(81420)
    }
}

/*
 * Passes each load result to callback, which must be assigned before any result arrives or the
 * lateinit access throws.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.graphics.drawable.Drawable
import com.mivomex.common.SimpleSubscriber

internal class Point9Callback : SimpleSubscriber<Drawable>() {

    lateinit var callback: (Boolean, Drawable?) -> Unit

    override fun onResult(success: Boolean, t: Drawable?) {
        callback(success, t)
    }
}

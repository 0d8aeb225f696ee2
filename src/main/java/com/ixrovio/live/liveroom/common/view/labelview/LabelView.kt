/*
 * Base for the label views. During construction it asks the subclass's createView for a child and
 * adds it, so createView runs before the subclass's own initializers.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.velvatra.avenger.base.PatchDispatcher

abstract class LabelView(context: Context) : FrameLayout(context) {

    init {
        addLabelView(context)
    }

    fun addLabelView(context: Context) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4674, 0).isSupported) {
            return
        }
        addView(createView(context))
    }

    abstract fun createView(context: Context):View?
}

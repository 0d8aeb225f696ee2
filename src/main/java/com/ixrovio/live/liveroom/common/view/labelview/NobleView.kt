/*
 * Displays a label as one image. createView builds a YppImageView and keeps it in imageView.
 * setViewResource later sizes that view in dp, adds a right margin, and loads the image from
 * either a CommonLabelBean url or a plain String. setViewResource changes nothing until createView
 * has run, because imageView is null before then. Each method returns early when
 * PatchDispatcher.dispatch reports isSupported.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil

class NobleView : LabelView {

    /**
     * Null until createView runs; every later use goes through ?., so calls made before then are
     * skipped quietly.
     */
    private var imageView: YppImageView? = null
    constructor(context: Context):super(context)


    override fun createView(context: Context): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4677, 0)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(64136)

        val view = YppImageView(context)
        imageView = view
        AppMethodBeat.o(64136)
        return view
    }

    fun setViewResource(width: Int, height: Int, marginSpan: Float, label: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan, label), this, false, 4677, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64159)

        imageView?.let {
            // CENTER_INSIDE shrinks a larger image to fit the fixed box but never scales a smaller
            // one up.
            it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            val layoutParams =
                    FrameLayout.LayoutParams(LuxScreenUtil.dp2px(width), LuxScreenUtil.dp2px(height))
            layoutParams.rightMargin = LuxScreenUtil.dp2px(marginSpan)
            it.layoutParams = layoutParams
        }

        // Any other label type, null included, leaves the image already loaded in place.
        if (label is CommonLabelBean) {
            imageView?.loadString(label.url)
        } else if (label is String) {
            imageView?.loadString(label)
        }
        AppMethodBeat.o(64159)
    }
}

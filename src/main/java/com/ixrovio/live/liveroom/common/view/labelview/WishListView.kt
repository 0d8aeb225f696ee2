/*
 * Shows a wish-list label as one image. createView creates the YppImageView and keeps it in
 * imageView. setViewResource sizes that view in dp with a right margin and loads either a
 * CommonLabelBean url or a String. Calls to setViewResource before createView do nothing, since
 * imageView is still null. Both methods return early when PatchDispatcher.dispatch reports
 * isSupported.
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

class WishListView : LabelView {

    /**
     * Stays null until createView assigns it, and every use is null-safe.
     */
    private var imageView: YppImageView? = null
    constructor(context: Context):super(context)


    override fun createView(context: Context): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4680, 0)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(64794)

        val view = YppImageView(context)
        imageView = view
        AppMethodBeat.o(64794)
        return view
    }

    fun setViewResource(width: Int, height: Int, marginSpan: Float, label: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan, label), this, false, 4680, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64797)

        imageView?.let {
            // CENTER_INSIDE keeps the whole image visible inside the fixed dp box without
            // enlarging small images.
            it.scaleType = ImageView.ScaleType.CENTER_INSIDE
            val layoutParams =
                    FrameLayout.LayoutParams(LuxScreenUtil.dp2px(width), LuxScreenUtil.dp2px(height))
            layoutParams.rightMargin = LuxScreenUtil.dp2px(marginSpan)
            it.layoutParams = layoutParams
        }

        // Labels of any other type, or null, leave the current image untouched.
        if (label is CommonLabelBean) {
            imageView?.loadString(label.url)
        } else if (label is String) {
            imageView?.loadString(label)
        }
        AppMethodBeat.o(64797)
    }
}

/*
 * Shows a label as one image built from a Drawable that the caller passes in. The image is sized
 * in dp and kept apart from the next label by a right margin. The LabelView constructor calls
 * createView, which stores the new YppImageView in imageView and returns it as the only child.
 * setViewResource later styles and fills that same view. Each method first passes its arguments to
 * PatchDispatcher, and when the result reports isSupported it returns that result without running
 * its own body.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

open class AdminLabelView(context: Context) : LabelView(context) {

    var imageView: YppImageView? = null

    override fun createView(context: Context): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4668, 0)
        if (result.isSupported) {
            return result.result as View?
        }
        // AppMethodBeat.i and AppMethodBeat.o with the same id bracket the body. The dispatch
        // early return comes before i, so it leaves no pair open.
        AppMethodBeat.i(63644);
        imageView = YppImageView(context)
        var retView = imageView!!
        AppMethodBeat.o(63644);
        return retView;
    }

    /**
     * A width of 0 means wrap content. For example, (0, 16, 4f) gives WRAP_CONTENT by dp2px(16)
     * with a right margin of dp2px(4f).
     */
    fun createLayoutParams(width: Int, height: Int, marginSpan: Float): FrameLayout.LayoutParams {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan), this, false, 4668, 2)
        if (result.isSupported) {
            return result.result as FrameLayout.LayoutParams
        }
        AppMethodBeat.i(63679);
        val params = FrameLayout.LayoutParams(
                if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else ScreenUtil.dp2px(width),
                ScreenUtil.dp2px(height)
        )
        params.rightMargin = ScreenUtil.dp2px(marginSpan)
        AppMethodBeat.o(63679);
        return params
    }

    open fun setViewResource(width: Int, height: Int, marginSpan: Float, obj: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan, obj), this, false, 4668, 1).isSupported) {
            return
        }
        AppMethodBeat.i(63668);
        // Any other argument, null included, leaves the view as it is. So does an imageView that
        // was never set.
        if (obj is Drawable) {
            imageView?.let {
                it.scaleType = ImageView.ScaleType.FIT_XY
                it.layoutParams = createLayoutParams(width, height, marginSpan)
                it.setPlaceholderRes(R.drawable.live_icon_placeholder_for_medal)
                it.loadDrawable(obj)
            }

        }
        AppMethodBeat.o(63668);
    }
}

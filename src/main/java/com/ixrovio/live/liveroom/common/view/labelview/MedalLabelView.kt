/*
 * Shows a medal label as one image loaded from the URL in a CommonLabelBean, sized in dp and
 * followed by a right margin. The LabelView constructor calls createView, which stores the new
 * YppImageView in imageView and returns it as the only child. setViewResource later styles, sizes
 * and loads that same view. Each method first passes its arguments to PatchDispatcher and returns
 * early when the result reports isSupported.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

class MedalLabelView(context: Context) : LabelView(context) {

    var imageView: YppImageView? = null

    override fun createView(context: Context): View? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4676, 0)
        if (result.isSupported) {
            return result.result as View?
        }
        AppMethodBeat.i(64071);
        imageView = YppImageView(context)
        var retView = imageView!!
        AppMethodBeat.o(64071);
        return retView;
    }

    /**
     * A width of 0 gives WRAP_CONTENT, and any other width is converted from dp. For example, (20,
     * 16, 2f) gives dp2px(20) by dp2px(16) with a dp2px(2f) right margin.
     */
    fun createLayoutParams(width: Int, height: Int, marginSpan: Float): FrameLayout.LayoutParams {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan), this, false, 4676, 2)
        if (result.isSupported) {
            return result.result as FrameLayout.LayoutParams
        }
        AppMethodBeat.i(64074);
        val params = FrameLayout.LayoutParams(
                if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else ScreenUtil.dp2px(width),
                ScreenUtil.dp2px(height)
        )
        params.rightMargin = ScreenUtil.dp2px(marginSpan)
        AppMethodBeat.o(64074);
        return params
    }

    fun setViewResource(width: Int, height: Int, marginSpan: Float, obj: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan, obj), this, false, 4676, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64072);
        if (obj is CommonLabelBean) {
            imageView?.let {
                // FIT_XY stretches the image to the exact box set on the next line, ignoring its
                // aspect ratio.
                it.scaleType = ImageView.ScaleType.FIT_XY
                it.layoutParams = createLayoutParams(width, height, marginSpan)
                // The placeholder is set before loadString so that it shows while the URL loads.
                it.setPlaceholderRes(R.drawable.live_icon_placeholder_for_medal)
                it.loadString(obj.url)

            }
        }
        AppMethodBeat.o(64072);
    }
}

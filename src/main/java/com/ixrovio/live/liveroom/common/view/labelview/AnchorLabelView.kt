/*
 * Shows a label as a remote image whose URL comes from a CommonLabelBean. Once the image has
 * loaded, the view is resized to keep the image's proportions. The LabelView constructor calls
 * createView, which sets the lateinit labelView and returns it as the only child. setViewResource
 * starts an asynchronous load and applies the layout params and the drawable only inside the load
 * callback, so the view's size changes after the call has returned. Each method defers to
 * PatchDispatcher first and skips its body when the result reports isSupported.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.live.R
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.toBitmap
import com.velvatra.util.base.ScreenUtil
import io.reactivex.functions.Consumer

class AnchorLabelView(context: Context) : LabelView(context) {

    lateinit var labelView: YppImageView

    override fun createView(context: Context): View {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4672, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(63913);
        labelView = YppImageView(context)
        var retView = labelView
        AppMethodBeat.o(63913);
        return retView;
    }

    /**
     * Takes Float dp values so that a width derived from the aspect ratio keeps its fraction until
     * dp2px converts it.
     */
    fun createLayoutParams(width: Float, height: Float, marginSpan: Float): FrameLayout.LayoutParams {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan), this, false, 4672, 2)
        if (result.isSupported) {
            return result.result as FrameLayout.LayoutParams
        }
        AppMethodBeat.i(63921);
        val params = FrameLayout.LayoutParams(
                ScreenUtil.dp2px(width),
                ScreenUtil.dp2px(height)
        )
        params.rightMargin = ScreenUtil.dp2px(marginSpan)
        AppMethodBeat.o(63921);
        return params
    }

    fun setViewResource(width: Int, height: Int, marginSpan: Float, obj: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan, obj), this, false, 4672, 1).isSupported) {
            return
        }
        AppMethodBeat.i(63916);
        if (obj is CommonLabelBean) {
            // labelView stays unset when a supported dispatch makes createView return early, and
            // reading it then would throw.
            if (::labelView.isInitialized) {
                labelView.let {
                    it.scaleType = ImageView.ScaleType.FIT_XY
                    ImageLoaderNew.loadDrawableWithRequest(obj.url, { request ->
                        request.placeholder(R.drawable.live_icon_placeholder_for_tag)
                        // The decoded image is capped at the requested dp size, but the view width
                        // is still recomputed from the bitmap in the callback.
                        request.override(ScreenUtil.dp2px(width.toFloat()), ScreenUtil.dp2px(height.toFloat()))
                        request.dontAnimate()
                    }, false).subscribe(Consumer { drawable ->
                        val bitmap = drawable.toBitmap()
                        // Keep the image's aspect ratio at the requested height when a bitmap is available
                        it.layoutParams = if (bitmap != null) {
                            // height becomes a Float first so this is not integer division. Height
                            // 16 and a 40 by 20 bitmap give 16 / 20 * 40 = 32 dp.
                            val newWidth = height.toFloat() / bitmap.height * bitmap.width
                            createLayoutParams(newWidth, height.toFloat(), marginSpan)
                        } else {
                            // With no bitmap, the caller's width and height are used unchanged.
                            createLayoutParams(width.toFloat(), height.toFloat(), marginSpan)
                        }
                        labelView.setImageDrawable(drawable)
                    })
                }
            }
        }
        AppMethodBeat.o(63916);
    }
}

/*
 * Displays a VIP label image. createView creates the YppImageView and stores it in vipView.
 * setViewResource then sizes it through createLayoutParams and loads a CommonLabelBean url with a
 * placeholder and no animation. Unlike the sibling label views, it accepts only CommonLabelBean
 * labels and guards the view with isInitialized instead of a null check. Every method returns
 * early when PatchDispatcher.dispatch reports isSupported, and the rest runs between
 * AppMethodBeat.i and o calls with matching numbers.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

internal class VipLabelView : LabelView {

    private lateinit var vipView: YppImageView


    constructor(context: Context):super(context)

    override fun createView(context: Context): View {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4679, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(64773)

        YppImageView(context).also { vipView = it }
        AppMethodBeat.o(64773)
        return vipView
    }

    fun setViewResource(width: Int, height: Int, marginSpan: Float, label: Any?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan, label), this, false, 4679, 1).isSupported) {
            return
        }
        AppMethodBeat.i(64774)

        // A label that is not a CommonLabelBean, null included, ends the call here. The run block
        // closes the AppMethodBeat bracket first, so the i/o pair stays balanced on this early
        // return.
        val labelBean = label as? CommonLabelBean ?: kotlin.run {
            AppMethodBeat.o(64774)
            return
        }

        // Needed because setViewResource may be called before createView; reading the lateinit
        // field then would throw.
        if (this::vipView.isInitialized) {
            vipView.apply {
                layoutParams = createLayoutParams(width, height, marginSpan)
                // The placeholder drawable shows until the url finishes loading.
                noAnimation()
                        .setPlaceholderRes(R.drawable.live_icon_placeholder_for_tag)
                        .loadString(labelBean.url)
            }
        }
        AppMethodBeat.o(64774)
    }
    private fun createLayoutParams(width: Int, height: Int, marginSpan: Float): FrameLayout.LayoutParams {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan), this, false, 4679, 2)
        if (result.isSupported) {
            return result.result as FrameLayout.LayoutParams
        }
        AppMethodBeat.i(64777)

        // Width and height go through ScreenUtil.dp2px separately. The margin is applied only on
        // the right, so labels placed side by side are spaced on one side only.
        return FrameLayout.LayoutParams(ScreenUtil.dp2px(width), ScreenUtil.dp2px(height))
                .also {
                    it.rightMargin = ScreenUtil.dp2px(marginSpan)
                    AppMethodBeat.o(64777)
                }
    }
}

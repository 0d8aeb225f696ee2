/*
 * Renders one bottom-container bubble from a BaseGiftConfig: fixed text on a single-colour rounded
 * background, a matching icon tint, and a position taken from hostInfo. onCreateViewHolder hides
 * the item and posts a runnable. Once the item is laid out, that runnable centres it over the host
 * view and lifts it above the host through padding, then shows it. onBindViewHolder casts the data
 * and passes it to bindData, which styles the views without reading any field of the config.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble.delegate

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.doOnAttach
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bubble.BubbleHostInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.mivomex.common.svmi.SVMIDelegate
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.dpToPx

class FirstRechargeSuccessDelegate(
    private val hostInfo: BubbleHostInfo
) : SVMIDelegate<Any>() {

    init {
        AppMethodBeat.i(26488)
        AppMethodBeat.o(26488)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_bottom_bubble_common_gift
    }

    override fun onBindViewHolder(holder: BaseViewHolder, data: Any) {
        AppMethodBeat.i(26485)
        // Any data that is not a BaseGiftConfig makes this cast throw ClassCastException.
        bindData(holder, data as BaseGiftConfig)
        AppMethodBeat.o(26485)
    }

    override fun onCreateViewHolder(holder: BaseViewHolder) {
        // When the dispatcher reports the call as handled, the whole body is skipped, including
        // the super call and both trace markers.
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder), this, false, 3683, 0).isSupported) {
            return
        }
        AppMethodBeat.i(26481)
        super.onCreateViewHolder(holder)
        val itemView = holder.itemView
        // INVISIBLE rather than GONE keeps the item in layout, so it gets a real width, while the
        // unpositioned bubble stays hidden until the runnable sets its padding.
        itemView.visibility = View.INVISIBLE
        // Centers the bubble above the host view once its own width is measured
        itemView.post(object : Runnable {
            override fun run() {
                if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3682, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(26473)
                // The runnable can run after the holder is detached. It then runs again once the
                // view is reattached, and the trace marker is still closed before returning.
                if (!itemView.isAttachedToWindow) {
                    itemView.doOnAttach { it.post(this) }
                    AppMethodBeat.o(26473)
                    return
                }
                val contentWidth = itemView.width
                // Example: host left margin 100, host width 60 and item width 80 give a left
                // padding of 100 + 30 - 40 = 90, which centres the item's measured width on the
                // host's centre. The bottom padding puts it 4dp above the host's top.
                itemView.setPadding(
                    hostInfo.getLeftMargin() + hostInfo.getWidth() / 2 - contentWidth / 2,
                    0,
                    0,
                    hostInfo.getBottomMargin() + hostInfo.getHeight() + dpToPx(4)
                )
                itemView.visibility = View.VISIBLE
                AppMethodBeat.o(26473)
            }
        })
        AppMethodBeat.o(26481)
    }

    fun bindData(holder: BaseViewHolder, data: BaseGiftConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(holder, data), this, false, 3683, 1).isSupported) {
            return
        }
        AppMethodBeat.i(26484)
        holder.getView<TextView>(R.id.tvBubbleDesc)?.run {
            // The same fixed string is set on every bind, whatever the bound config holds.
            text = "\u9996\u5145\u8c6a\u793c\u5df2\u653e\u5230\u80cc\u5305"
            background = LuxShapeBuilder()
                .gradientColors(
                    intArrayOf(
                        ResourceUtil.getColor(R.color.lux_c40)
                    )
                )
                .gradientOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .cornerRadius(255, LuxScreenUtil.dp2pxFloat(12f))
                .build()
        }
        holder.getView<ImageView>(R.id.ivBubbleTint)?.run {
            // Uses the same colour as the text background so the icon matches the bubble.
            setColorFilter(ResourceUtil.getColor(R.color.lux_c40))
        }
        AppMethodBeat.o(26484)
    }
}

/*
 * Binds each BottomContainerModel to a grid cell with an icon, a label and an optional count
 * badge, and forwards icon taps to the one OnClickListener the adapter holds. setListener and
 * setOnClickListener both write that same field. The click handler reads it through getListener at
 * tap time, so a listener replaced after binding is still the one called.
 */
package com.elralix.chatroom.ui.tool

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.BottomContainerModel
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.autopoint.AutoTrackerHelper

open class BottomContainerAdapter(imageSelectModelList: List<BottomContainerModel>) : BaseQuickAdapter<BottomContainerModel, BaseViewHolder>(R.layout.item_seat_manage, imageSelectModelList) {
    private var listener: OnClickListener? = null

    fun setListener(listener: OnClickListener?) {
        AppMethodBeat.i(14484)
        this.listener = listener
        AppMethodBeat.o(14484)
    }

    fun getListener(): OnClickListener?{
        return this.listener
    }

    override fun convert(holder: BaseViewHolder?, model: BottomContainerModel?) {
        AppMethodBeat.i(14482)
        // With a null holder or model nothing is bound, and the matching AppMethodBeat.o call runs
        // before the early return.
        if (holder == null || model == null) {
            AppMethodBeat.o(14482)
            return
        }

        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val tvText = holder.getView<TextView>(R.id.tvText)
        val tvNumber = holder.getView<TextView>(R.id.tvNumber)

        // A nonzero icon resource id wins; zero means none, and iconUrl is loaded instead, with a
        // placeholder drawable.
        if (model.icon != 0) {
            ivIcon.setImageResource(model.icon)
        }else {
            ImageLoader.loadWithPlaceholderArgb(model.iconUrl, ivIcon, R.drawable.chatroom_default_bottom_container_card)
        }
        tvText.setText(model.text)

        // The badge background follows the digit count: 5 gets the circle, 42 the round shape, and
        // 150 gets round2 with the text "99+". Zero or negative counts hide the badge.
        if (model.number > 0) {
            tvNumber.background = when {
                model.number <= 9 -> {
                    ContextCompat.getDrawable(tvNumber.context, R.drawable.chatroom_bg_notify_red_view_circle)
                }
                model.number <= 99 -> {
                    ContextCompat.getDrawable(tvNumber.context, R.drawable.chatroom_bg_notify_red_view_round)
                }
                else -> {
                    ContextCompat.getDrawable(tvNumber.context, R.drawable.chatroom_bg_notify_red_view_round2)
                }
            }

            tvNumber.text = if (model.number > 99) "99+" else (model.number.toString() + "")
            tvNumber.visibility = View.VISIBLE
        } else {
            tvNumber.visibility = View.GONE
        }


        // Only the icon is clickable. The position comes from holder.layoutPosition at tap time,
        // so it reflects moves made since binding.
        ivIcon.setOnClickListener {
            AppMethodBeat.i(14481)
            getListener()?.onItemClick(holder, model, holder.layoutPosition)
            AutoTrackerHelper.trackViewOnClick(it)
            AppMethodBeat.o(14481)
        }
        AppMethodBeat.o(14482)
    }

    public fun setOnClickListener(onClickListener: OnClickListener) {
        AppMethodBeat.i(14484)
        this.listener = onClickListener
        AppMethodBeat.o(14484)
    }

    public interface OnClickListener {
        fun onItemClick(holder: BaseViewHolder?, model: BottomContainerModel, position: Int)
    }
}

/*
 * Binds each BarrageInfo to a list row. The row gets a rounded background, a "more" icon, a switch
 * showing the entry's status, its content and its formatted send interval. Clicks on the icon go
 * through the adapter's child-click listener, while switch toggles go to a single callback
 * together with the row's adapter position.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

import android.widget.TextView
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.button.LuxSwitch

class CustomBarrageAdapter : BaseQuickAdapter<BarrageInfo, BaseViewHolder>(R.layout.stm_item_custom_barrage) {
    private var checkedChangeCallback: ((position: Int, isChecked: Boolean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: BarrageInfo?) {
        // Null items leave the row as it was last bound.
        item ?: return
        holder.itemView.easyBackgroundRadius(16f, R.color.lux_c12)

        holder.getView<TextView>(R.id.tvMoreCase).apply {
            IconFontUtils.applyIconFontRes(this, R.string.stm_icon_more)
        }
        // Registers tvMoreCase for the adapter's child-click handling rather than for a listener
        // set here.
        holder.addOnClickListener(R.id.tvMoreCase)

        holder.getView<LuxSwitch>(R.id.barrageSwitch).apply {
            // The old listener is removed before isChecked is set, so restoring a recycled row's
            // state does not report a toggle to the callback.
            setOnCheckedChangeListener(null)
            isChecked = item.status
            setOnCheckedChangeListener { _, isChecked: Boolean ->
                checkedChangeCallback?.invoke(holder.adapterPosition, isChecked)
            }
        }

        holder.setText(R.id.tvBarrageDesc, item.content)
        holder.setText(R.id.tvIntervalSend, ResourceUtil.getFormattedString(
            R.string.stm_interval_custom_barrage,
            item.calculateIntervalTime())
        )
    }

    fun setCheckedChangeCallback(checkedChangeBlock: (position: Int, isChecked: Boolean) -> Unit) {
        checkedChangeCallback = checkedChangeBlock
    }
}

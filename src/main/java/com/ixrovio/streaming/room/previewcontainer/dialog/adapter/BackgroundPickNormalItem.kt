/*
 * Binds one background tile. A selection frame and tick follow isChoice, and a delete button
 * appears only for uploaded custom rows when custom actions are allowed. A state label and shade
 * reflect auditStatus, and a progress bar appears only for the uploading placeholder (id -1).
 * BackgroundPickAdapter redraws these views through rebinds, except upload progress, which it
 * writes directly into the bar at position 1.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog.adapter

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.QMUIProgressBar
import com.ixrovio.baselive.utils.RoomBackgroundLoader
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.streaming.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getResDrawable
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.utils.setVisible

/**
 * canCustomAction is fixed when the delegate is created and applies to every row it binds.
 */
class BackgroundPickNormalItem(val canCustomAction: Boolean = false) : ItemViewDelegate<BackChoice> {

    override fun getLayoutId(): Int =
        R.layout.stm_item_back_choice

    override fun convert(holder: BaseViewHolder, data: BackChoice?, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, data, position), this, false, 2570, 0).isSupported) {
            return
        }
        AppMethodBeat.i(95823);
        if (data == null) {
            AppMethodBeat.o(95823);
            return
        }
        // Icon fonts are applied on every bind because holders are reused.
        IconFontUtils.applyIconFont(holder.getView<TextView>(R.id.choiceIcon))
        IconFontUtils.applyIconFont(holder.getView<TextView>(R.id.tvDel))
        val tvState = holder.getView<TextView>(R.id.tvState)
        val tvDel = holder.getView<TextView>(R.id.tvDel)
        val vShadow = holder.getView<View>(R.id.vShadow)
        updateSelectViews(holder, data.isChoice)
        // The bar's text shows the raw value with a percent sign, so 45 reads 45%.
        holder.itemView.findViewById<QMUIProgressBar>(R.id.progressBar).setQMUIProgressBarTextGenerator { _, value, _ -> "${value}%" }
        // Only type 1 rows that already have a real id qualify, so the placeholder never shows
        // delete. tvDel is still registered as a click target on every bind.
        val delVisible = canCustomAction && data.type == 1 && data.id != -1L

        tvDel.setVisible(delVisible)
        holder.addOnClickListener(R.id.tvDel)

        // The shade is hidden first because holders are reused; only status 0 (in review) and
        // status 2 (rejected) turn it back on, each with its own label text and background.
        vShadow.setVisible(false)
        when (data.auditStatus) {
            0 -> {
                tvState.setVisible(true)
                tvState.text = getResString(R.string.stm_up_bg_audit_ing)
                tvState.background = getResDrawable(R.drawable.stm_bg_back_choice_left_state_ing)
                vShadow.setVisible(true)
            }
            1 -> {
                tvState.setVisible(false)
            }
            2 -> {
                tvState.setVisible(true)
                tvState.text = getResString(R.string.stm_up_bg_audit_reject)
                tvState.background = getResDrawable(R.drawable.stm_bg_back_choice_left_state_reject)
                vShadow.setVisible(true)
            }
            else -> {}
        }
        //上传中的项展示上传进度
        holder.itemView.findViewById<QMUIProgressBar>(R.id.progressBar)?.setVisible(data.id == -1L)
        // Progress is reset on every bind; live values come from the adapter's setUploadProgress.
        holder.itemView.findViewById<QMUIProgressBar>(R.id.progressBar)?.progress = 0
        holder.itemView.findViewById<YppImageView>(R.id.image).setRadius(LuxScreenUtil.dp2px(9f))
        // localImg is used when it is non-null, otherwise thumb; the image corners are rounded to
        // 9dp first.
        RoomBackgroundLoader.loadBackground(data.localImg ?: data.thumb, data.gif, holder.itemView.findViewById<YppImageView>(R.id.image), 0)


        val tvEnd = holder.getView<TextView>(R.id.tvEndTime)
        // The end-time label is hidden when endTime is null or empty.
        tvEnd.setVisible(!data.endTime.isNullOrEmpty())
        tvEnd.text = data.endTime

        AppMethodBeat.o(95823);
    }

    /**
     * Toggles the selection frame, its icon backing and the tick icon together, so they never
     * disagree.
     */
    fun updateSelectViews(holder: BaseViewHolder, selectState: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, selectState), this, false, 2570, 1).isSupported) {
            return
        }
        AppMethodBeat.i(95825);
        holder.itemView.findViewById<View>(R.id.selectFrame).setVisible(selectState)
        holder.itemView.findViewById<View>(R.id.choiceIconBg).setVisible(selectState)
        holder.itemView.findViewById<TextView>(R.id.choiceIcon).setVisible(selectState)
        AppMethodBeat.o(95825);
    }

}

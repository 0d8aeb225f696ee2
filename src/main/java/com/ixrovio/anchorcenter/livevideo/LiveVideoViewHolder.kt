/*
 * Binds one LiveVideoSimple row of a recycler list from item.videoInfo, filling cover, duration
 * and title, then choosing between two layouts of the date and setting button. How each row looks
 * depends on the shared LiveVideoViewModel, whose schedule times and hasScheduled flag are read on
 * every bind.
 */
package com.ixrovio.anchorcenter.livevideo

import android.view.View

import com.ixrovio.anchorcenter.R
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.ixrovio.anchorcenter.utils.TimeExtensions
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.lego.iconfont.IconFontUtils
import com.mivomex.common.util.DateUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.anchorcenter_item_live_video.view.*

class LiveVideoViewHolder constructor(viewModel: LiveVideoViewModel) : ItemViewDelegate<LiveVideoSimple> {


    // Every row bound by this delegate reads its schedule state from this same view model.
    var viewModel = viewModel

    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_item_live_video
    }

    override fun convert(helper: BaseViewHolder, item: LiveVideoSimple, position: Int) {
        val videoItem = item.videoInfo
        // Without videoInfo the row gets no bindings and no click registrations.
        if (videoItem != null) {
            IconFontUtils.applyIconFontRes(helper.itemView.ifPlay, R.string.lego_font_icon_play1)
            IconFontUtils.applyIconFontRes(helper.itemView.tvVideoMore, R.string.lego_font_icon_nav_more)
            helper.itemView.ivLiveCover.setRadius(LuxScreenUtil.dip2pxF(8.0f)).loadString(videoItem.coverImg)
            // duration is treated as seconds and scaled to milliseconds, with null counted as
            // zero; a duration of 90 becomes 90000.
            helper.itemView.tvVideoDuration.text = DateUtil.formatDuration((videoItem.duration ?: 0L) * 1000)
            helper.itemView.tvLiveTitle.text = videoItem.title
            // booleanOrFalse treats a null scheduled flag as false. A scheduled video shows the
            // view model's schedule range instead of its own start time, and its setting button is
            // hidden.
            if(item.videoInfo?.scheduled.booleanOrFalse){
                helper.itemView.tvDate.text = "回放时间：" + TimeExtensions.formatTimeRange(viewModel.getScheduleStartTime(),viewModel.getScheduleEndTime())
                helper.itemView.tvVideoSetting.visibility = View.GONE
            } else {
                helper.itemView.tvDate.text = videoItem.liveStartTime
                helper.itemView.tvVideoSetting.visibility = View.VISIBLE
                // The button stays visible in both branches; only its text colour and background
                // change.
                if(viewModel.hasScheduled()){ // 有正在排期，不能设置
                    helper.itemView.tvVideoSetting.setTextColor(getResColor(R.color.lux_c12))
                    helper.itemView.tvVideoSetting.setBackgroundResource(R.drawable.anchorcenter_video_play_setting_disable)
                } else {
                    helper.itemView.tvVideoSetting.setTextColor(getResColor(R.color.lux_c40))
                    helper.itemView.tvVideoSetting.setBackgroundResource(R.drawable.anchorcenter_video_play_setting)
                }
            }
            // These two buttons are registered on each bind, so their clicks can be handled
            // outside the holder.
            helper.addOnClickListener(R.id.tvVideoSetting)
            helper.addOnClickListener(R.id.tvVideoMore)
        }
    }

    companion object {
        fun create(viewModel: LiveVideoViewModel): LiveVideoViewHolder {
            return LiveVideoViewHolder(viewModel)
        }
    }


}

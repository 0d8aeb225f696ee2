/*
 * Binds a video row by casting the entity to LiveVideoSimple and filling the row from its
 * videoInfo. It does this only when videoInfo is non-null. The row shows a video or audio icon by
 * liveType, and the selection label's text and color by info.scheduled. It shows a spacer only for
 * scheduled rows that are playing, then the cover with 8dp corner radius, the duration, the title
 * and the start time.
 */
package com.ixrovio.usercenter.livevideo

import android.view.View

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.mivomex.common.util.DateUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.uc_item_live_video.view.*

class LiveVideoViewHolder : ItemViewDelegate<MultiItemEntity> {

    companion object {}

    override fun getLayoutId(): Int = R.layout.uc_item_live_video

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        val item = entity as LiveVideoSimple
        bindVideo(holder, item, position)
    }

    fun bindVideo(helper: BaseViewHolder, item: LiveVideoSimple, position: Int) {
        val info = item.videoInfo
        // When videoInfo is null, no view in the row is updated at all.
        info?.let {
           // The label's visibility follows item.isScheduled, while its text and color below
           // follow info.scheduled, a separate field.
           helper.setVisible(R.id.tvSelectStatus, item.isScheduled)

            // A liveType of 0 selects the video icon, and every other value selects the audio
            // icon.
            if (info.liveType == 0) {
                //视频
               IconFontUtils.applyIconFontRes(helper.itemView.ivLiveType, R.string.uc_live_playback_icon_video)
            } else {
                //电台
                IconFontUtils.applyIconFontRes(helper.itemView.ivLiveType, R.string.uc_live_playback_icon_audio)
            }

            // vSpace is visible only when the item is both scheduled and playing. Every other
            // combination hides it.
            if (item.isScheduled) {
                if (item.isPlaying) {
                    helper.itemView.vSpace.visibility = View.VISIBLE
                } else {
                    helper.itemView.vSpace.visibility = View.GONE
                }
            } else {
                helper.itemView.vSpace.visibility = View.GONE
            }

            if (info.scheduled) {
                //是否精选视频
                helper.itemView.tvSelectStatus.text = ResourceUtil.getString(R.string.uc_live_video_select)
                helper.itemView.tvSelectStatus.setTextColor(ResourceUtil.getColor(R.color.xxqui_colorAccent))
            } else {
                helper.itemView.tvSelectStatus.text = ResourceUtil.getString(R.string.uc_live_video_not_select)
                helper.itemView.tvSelectStatus.setTextColor(ResourceUtil.getColor(R.color.lux_c7))
            }
            IconFontUtils.applyIconFont(helper.itemView.tvSelectStatus)

            //设置视频封面
            helper.itemView.ivLiveCover.setRadius(LuxScreenUtil.dp2px(8f)).loadString(info.coverImg)
            //设置视频时长
            helper.itemView.tvVideoDuration.text =
                DateUtil.formatDuration(info.duration * 1000)//duration单位是s，转换为毫秒

            helper.itemView.tvLiveTitle.text = info.title//视频标题
            helper.itemView.tvDate.text = info.liveStartTime
        }
    }
}

/*
 * Binds a live room row in the follow tab's style on top of BaseLiveItemViewHolder. convert routes
 * each bind to the open bindFollowLiveItem, which runs the base binding, swaps the bottom bars,
 * sizes both covers to the base aspectRatio, and fills in the anchor's avatar and nickname.
 */
package com.ixrovio.lux.live.holder

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.lux.R
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.synthetic.main.llux_home_live_item.view.*

/***
 * 首页关注tab直播间样式布局
 */
open class FollowLiveItemViewHolder : BaseLiveItemViewHolder() {
    override fun convert(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        bindFollowLiveItem(holder, item as HomeItemInfo?, position)
    }

    override fun getItemLayoutId(): Int {
        return R.layout.llux_home_live_item
    }

    open fun bindFollowLiveItem(holder: BaseViewHolder, item: HomeItemInfo?, position: Int) {
        // The base binding runs first, so the settings below come after it and win over any it
        // made to the same views.
        super.convert(holder, item, position)
        // Only the follow bottom bar stays visible. The others use GONE, not INVISIBLE, so they
        // take no layout space.
        holder.itemView.clFollowBottom.visibility = View.VISIBLE
        holder.itemView.clNormalBottom.visibility = View.GONE
        holder.itemView.clRightBottom.visibility = View.GONE
        holder.itemView.ivContentLabel.visibility = View.GONE
        holder.itemView.tvLiveTitle.visibility = View.GONE

        //直播间封面
        item?.let {
            (holder.itemView.ivLiveCover.layoutParams as? ConstraintLayout.LayoutParams)?.let { param ->
                param.dimensionRatio = aspectRatio
            }
            (holder.itemView.llVideoCover.layoutParams as? ConstraintLayout.LayoutParams)?.let { param ->
                param.dimensionRatio = aspectRatio
            }

            //头像
            val anchorInfoVO = item.homeSimpleRoomInfo
            // Avatar and nickname are set only when homeSimpleRoomInfo is present; the cover ratio
            // above still applies either way.
            anchorInfoVO?.let {
                // The safe calls skip both setDecodeArgb and loadString if the avatar view is
                // null.
                holder.itemView.ivFollowAvatar?.setDecodeArgb(true)?.loadString(anchorInfoVO.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorAvatar)
                holder.itemView.tvFollowUsername.text = anchorInfoVO.liveRoomInfoVO?.liveRoomAnchorInfoVO?.anchorNickName
            }
        }
    }
}

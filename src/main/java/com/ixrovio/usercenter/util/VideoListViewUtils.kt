/*
 * Fills the reward, comment and like buttons of a video item with their counts and keeps the like
 * count in step with the praised flag. Each binder returns early on a null item or view, and
 * bindActionButtons calls all three in order.
 */
package com.ixrovio.usercenter.util

import com.ixrovio.basemoments.R
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.mivomex.common.util.ConvertUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.luxColor

object VideoListViewUtils {

    fun bindActionButtons(
        videoPlayerItem: VideoPlayerItem?,
        ifReward: IconFontDrawableView?,
        ifComment: IconFontDrawableView?,
        ifLike: IconFontDrawableView?
    ) {
        // ifReward is not checked here because bindRewardButton returns on its own when it is
        // null.
        if (videoPlayerItem == null || ifComment == null || ifLike == null) return
        bindRewardButton(videoPlayerItem, ifReward)
        bindCommentCount(videoPlayerItem, ifComment)
        bindLikeButton(videoPlayerItem, ifLike)
    }

    fun bindRewardButton(
        videoPlayerItem: VideoPlayerItem?,
        ifReward: IconFontDrawableView?
    ) {
        if (videoPlayerItem == null || ifReward == null ) return
        val reward = videoPlayerItem.reward
        // A zero count shows just the label; any other count goes through ConvertUtils.formatCount
        // with the label. The comment and like binders use the same rule.
        ifReward.setContentText(if (reward != 0L) {
            ConvertUtils.formatCount(reward.toInt(),"打赏")
        } else {
            "打赏"
        })
    }

    fun bindCommentCount(
        videoPlayerItem: VideoPlayerItem?,
        ifComment: IconFontDrawableView?
    ) {
        if (videoPlayerItem == null || ifComment == null ) return
        val comment = videoPlayerItem.comment
        ifComment.setContentText(if (comment != 0L) {
            ConvertUtils.formatCount(
                comment.toInt(),
                "评论"
            )
        } else {
            "评论"
        })
    }

    fun bindLikeButton(
        videoPlayerItem: VideoPlayerItem?,
        ifLike: IconFontDrawableView?
    ) {
        if (videoPlayerItem == null || ifLike == null) return
        val praise = videoPlayerItem.praise
        ifLike.setContentText(if (praise != 0L) {
            ConvertUtils.formatCount(
                praise.toInt(),
                "点赞"
            )
        } else {
            "点赞"
        })
        // Only hasPraised == true picks the highlight color; false and null both use lux_c12.
        ifLike.setIconFontColor(if (videoPlayerItem.hasPraised == true)
            ResourceUtil.getColor(R.color.xxqui_FF2D55)
        else
            luxColor(R.color.lux_c12))
    }

    /**
     * The count moves in the direction of the current hasPraised value, so the flag must already
     * hold its new state. False subtracts one, while true or null adds one. The result is clamped
     * at 0; for example, praise 0 with hasPraised false stays 0.
     */
    fun togglePraiseCount(videoPlayerItem: VideoPlayerItem) {
        val originCount = videoPlayerItem.praise
        videoPlayerItem.praise = if (videoPlayerItem.hasPraised == false) {
            originCount - 1
        } else {
            originCount + 1
        }.let {
            if (it < 0L) 0L else it
        }
    }
}

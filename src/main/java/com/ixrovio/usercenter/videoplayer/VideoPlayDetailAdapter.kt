/*
 * Binds rows of a vertical video list: convert calls bindVideoItem, which fills the gift, like and
 * comment buttons via VideoListViewUtils, shows the orientation button and audio avatar area based
 * on the item and the player state, resets two icon glyphs and registers child click ids. The
 * avatar URL and player state apply to the whole adapter and are read only while binding, so
 * setting them affects rows only when they are next bound. The refresh methods rebind one button
 * of the row at getPosition().
 */
package com.ixrovio.usercenter.videoplayer

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.VideoVerticalAdapter
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.util.VideoListViewUtils
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class VideoPlayDetailAdapter(private val data: ArrayList<VideoPlayerItem>) : VideoVerticalAdapter<VideoPlayerItem>(R.layout.uc_item_videoplayer_list_item, data) {
    /**
     * Only the value 0 lets audio items show the avatar area.
     */
    private var playerState: Int = 0

    /**
     * The same URL is loaded into the avatar of every audio row that shows it.
     */
    private var avatarUrl: String? = ""

    fun setAvatarUrl(avatarUrl: String?) {
        this.avatarUrl = avatarUrl
    }

    fun setPlayerState(state: Int) {
        this.playerState = state
    }

    override fun convert(helper: BaseViewHolder, item: VideoPlayerItem) {
        bindVideoItem(helper, item)
    }

    private fun bindVideoItem(helper: BaseViewHolder, item: VideoPlayerItem) {
        val commentButton = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifComment)
        val likeButton = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifLike)
        val giftButton = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifGift)
        VideoListViewUtils.bindActionButtons(item, giftButton, commentButton, likeButton)

        // 只有横着的视频才显示切换横竖屏的按钮
        if (item.isVideoVertical()) {
            // Visibility is set in both branches because a recycled holder keeps the previous
            // item's visibility.
            helper.getView<TextView>(R.id.ifChangeOrientation).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.ifChangeOrientation).visibility = View.VISIBLE
        }
        // 普通播放状态下的音频类型才展示头像
        if (playerState == 0 && item.playType == VideoPlayerItem.getPlaybackTypeAudio()) {
            // Both conditions must hold: at any other player state, or for any item that is not
            // audio, the container is hidden.
            helper.getView<FrameLayout>(R.id.flAudioContainer).visibility = View.VISIBLE
            helper.getView<YppImageView>(R.id.ivPlayerAvatar).loadString(avatarUrl)
        } else {
            helper.getView<FrameLayout>(R.id.flAudioContainer).visibility = View.GONE
        }

        // These glyphs are reapplied on every bind so a recycled row starts from them whatever it
        // showed before.
        IconFontUtils.applyIconFontRes(
            helper.getView<TextView>(R.id.ifPlayOrPause),
            R.string.uc_video_play
        )
        IconFontUtils.applyIconFontRes(
            helper.getView<TextView>(R.id.ifChangeOrientation),
            R.string.uc_video_full_screen
        )
        // Registering these ids routes taps on them to the adapter's child-click handling, where
        // they are told apart by id.
        helper.addOnClickListener(R.id.ifGift)
        helper.addOnClickListener(R.id.ifLike)
        helper.addOnClickListener(R.id.ifComment)
        helper.addOnClickListener(R.id.viewVideoContainer)
        helper.addOnClickListener(R.id.ifChangeOrientation)
    }

    /**
     * 刷新评论显示
     */
    fun refreshCommentView(videoPlayerItem: VideoPlayerItem) {
        // The row's view must exist here, since a null lookup fails the non-null cast.
        val commentButton = getViewByPosition(
            getPosition(),
            R.id.ifComment
        ) as IconFontDrawableView
        VideoListViewUtils.bindCommentCount(videoPlayerItem, commentButton)
    }

    /**
     * 刷新礼物显示
     */
    fun refreshGiftView(videoPlayerItem: VideoPlayerItem) {
        // This is the same lookup as in refreshCommentView, for the gift button.
        val imageButton = getViewByPosition(
            getPosition(),
            R.id.ifGift
        ) as IconFontDrawableView
        VideoListViewUtils.bindRewardButton(videoPlayerItem, imageButton)
    }

    /**
     * 刷新赞的显示
     */
    fun refreshLikeView(videoPlayerItem: VideoPlayerItem) {
        val imageButton = getViewByPosition(
            getPosition(),
            R.id.ifLike
        ) as IconFontDrawableView
        VideoListViewUtils.bindLikeButton(videoPlayerItem, imageButton)
    }
}

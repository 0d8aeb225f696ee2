/*
 * Binds each VideoPlayerItem to a list row and can refresh single counters later without rebinding
 * the row. convert hands every row to bindItem. bindItem fills the gift, comment and like buttons
 * through VideoListViewUtils, toggles the orientation and audio views, sets the play and
 * full-screen glyphs, and registers click listeners. playMode and avatarUrl are read at bind time,
 * so changing them affects only rows bound afterwards. updateGift, updateLike and updateComment
 * look up one button in the row at getPosition() and rebind just that button.
 */
package com.ixrovio.usercenter.videoplayer

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lego.video.VideoVerticalAdapter
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.util.VideoListViewUtils
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class VideoPlayerListAdapter(data: ArrayList<VideoPlayerItem>) : VideoVerticalAdapter<VideoPlayerItem>(R.layout.uc_item_videoplayer_list_item, data) {
    /**
     * Refers to the same ArrayList handed to the superclass, not a copy, so changes through either
     * reference are shared.
     */
    val items = data
    /**
     * Only the exact value "PLAYBACK" enables the audio cover in bindItem; the empty default and
     * any other value keep it hidden.
     */
    var playMode = ""
    var avatarUrl: String? = ""

    override fun convert(helper: BaseViewHolder?, itemBean: VideoPlayerItem?) {
        AppMethodBeat.i(16647)
        // A null holder or item throws here instead of being skipped.
        bindItem(helper!!, itemBean as VideoPlayerItem)
        AppMethodBeat.o(16647)
    }

    protected fun bindItem(helper: BaseViewHolder, item: VideoPlayerItem) {
        AppMethodBeat.i(16646)
        var tvCommentCount = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifComment)
        var tvLikeCount = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifLike)
        var tvGiftCount = helper.itemView.findViewById<IconFontDrawableView>(R.id.ifGift)
        VideoListViewUtils.bindActionButtons(item, tvGiftCount, tvCommentCount, tvLikeCount)
        // Both branches set visibility explicitly because a holder can be bound again for a
        // different item, and a value left from the earlier item would otherwise remain.
        if (item.isVideoVertical()) {
            helper.getView<TextView>(R.id.ifChangeOrientation).visibility = View.GONE
        } else {
            helper.getView<TextView>(R.id.ifChangeOrientation).visibility = View.VISIBLE
        }
        // Both conditions must hold. With playMode "PLAYBACK" and playType equal to the audio
        // playback type, the container shows and loads avatarUrl. A video item, or any other mode,
        // hides the container and leaves the avatar untouched.
        if (playMode == "PLAYBACK" && item.playType == VideoPlayerItem.getPlaybackTypeAudio()) {
            helper.getView<FrameLayout>(R.id.flAudioContainer).visibility = View.VISIBLE
            helper.getView<YppImageView>(R.id.ivPlayerAvatar).loadString(avatarUrl)
        } else {
            helper.getView<FrameLayout>(R.id.flAudioContainer).visibility = View.GONE
        }
        IconFontUtils.applyIconFontRes(helper.getView<TextView>(R.id.ifPlayOrPause), R.string.uc_video_play)
        IconFontUtils.applyIconFontRes(helper.getView<TextView>(R.id.ifChangeOrientation), R.string.uc_video_full_screen)
        // Listeners are added on every bind for the gift, like, comment, video container and
        // orientation views.
        helper.addOnClickListener(R.id.ifGift)
        helper.addOnClickListener(R.id.ifLike)
        helper.addOnClickListener(R.id.ifComment)
        helper.addOnClickListener(R.id.viewVideoContainer)
        helper.addOnClickListener(R.id.ifChangeOrientation)
        AppMethodBeat.o(16646)
    }

    fun updateGift(videoPlayerItem: VideoPlayerItem) {
        AppMethodBeat.i(16648)
        // The unchecked cast throws if the lookup yields null or a view of another type.
        val tvGiftCount = getViewByPosition(getPosition(), R.id.ifGift) as IconFontDrawableView
        VideoListViewUtils.bindRewardButton(videoPlayerItem, tvGiftCount)
        AppMethodBeat.o(16648)
    }


    fun updateLike(videoPlayerItem: VideoPlayerItem) {
        AppMethodBeat.i(16648)
        // Same lookup-and-rebind pattern as updateGift, applied to the like button.
        val tvLikeCount = getViewByPosition(getPosition(), R.id.ifLike) as IconFontDrawableView
        VideoListViewUtils.bindLikeButton(videoPlayerItem, tvLikeCount)
        AppMethodBeat.o(16648)
    }

    fun updateComment(videoPlayerItem: VideoPlayerItem) {
        AppMethodBeat.i(16648)
        // Same lookup-and-rebind pattern, applied to the comment count.
        val tvCommentCount = getViewByPosition(getPosition(), R.id.ifComment) as IconFontDrawableView
        VideoListViewUtils.bindCommentCount(videoPlayerItem, tvCommentCount)
        AppMethodBeat.o(16648)
    }

    init {
        AppMethodBeat.i(16649)
        AppMethodBeat.o(16649)
    }
}

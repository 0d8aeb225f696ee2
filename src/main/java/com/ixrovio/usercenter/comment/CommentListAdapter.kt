/*
 * Binds each CommentItem into uc_comment_item_layout for a BaseQuickAdapter list: avatar with an
 * optional frame, username, level and medal badges from labels, an optional quoted reply, the
 * content and a relative time. convert only delegates to bindCommentItem, which accepts null
 * helper and item. Each optional view is explicitly shown or hidden on every bind, so a recycled
 * row never keeps its previous item's state. Taps on the avatar and the reply name are registered
 * with addOnClickListener for the adapter's child click listener.
 */
package com.ixrovio.usercenter.comment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.usercenter.R
import com.mivomex.common.util.DateUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

class CommentListAdapter(data: ArrayList<CommentItem>?) :
    BaseQuickAdapter<CommentItem, BaseViewHolder>(R.layout.uc_comment_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: CommentItem) {
        bindCommentItem(helper, item)
    }

    fun bindCommentItem(helper: BaseViewHolder?, commentInfo: CommentItem?) {
        helper?.itemView?.findViewById<YppImageView>(R.id.ivAvatar)
            ?.setCircleType(1)
            ?.loadString(commentInfo?.avatar)

        helper?.itemView?.findViewById<YppImageView>(R.id.ivAvatar)?.scaleType =
            ImageView.ScaleType.CENTER_CROP

        // The frame view is attached to the avatar before its image loads; the !! throws if the
        // row has no ivAvatar.
        if (!TextUtils.isEmpty(commentInfo?.avatarFrame)) {
            helper?.itemView?.findViewById<XxqAvatarDecorationView>(R.id.viewDecoration)?.visibility =
                View.VISIBLE
            helper?.itemView?.findViewById<XxqAvatarDecorationView>(R.id.viewDecoration)
                ?.attachToAvatar(
                    helper?.itemView?.findViewById<YppImageView>(
                        R.id.ivAvatar
                    )!!
                )
            helper?.itemView?.findViewById<XxqAvatarDecorationView>(R.id.viewDecoration)
                ?.loadString(commentInfo?.avatarFrame)
        } else {
            helper?.itemView?.findViewById<XxqAvatarDecorationView>(R.id.viewDecoration)?.visibility =
                View.GONE
        }


        helper?.itemView?.findViewById<TextView>(R.id.tvUsername)
            ?.text =
            commentInfo?.username

        // Both badges are hidden first and re-shown only by a matching label, so a row without
        // labels of type 2 or 8 shows no badges.
        helper?.itemView?.findViewById<YppImageView>(R.id.ivUserLevel)?.visibility = View.GONE

        helper?.itemView?.findViewById<YppImageView>(R.id.ivMedal)?.visibility = View.GONE

        commentInfo?.labelList?.let {
            for (label in it) {
                // Type 2 fills the level badge and type 8 the medal; other types are ignored, and
                // a later label of the same type replaces the earlier image.
                when (label.type) {
                    2 -> {
                        helper?.itemView?.findViewById<YppImageView>(R.id.ivUserLevel)?.visibility =
                            View.VISIBLE
                        helper?.itemView?.findViewById<YppImageView>(R.id.ivUserLevel)
                            ?.loadString(label.param?.url)

                    }
                    8 -> {
                        helper?.itemView?.findViewById<YppImageView>(R.id.ivMedal)?.visibility =
                            View.VISIBLE
                        helper?.itemView?.findViewById<YppImageView>(R.id.ivMedal)
                            ?.loadString(label.param?.url)
                    }
                    else -> {
                    }
                }
            }
        }

        // 回复评论
        val reply = commentInfo?.replay?.content
        // Null or empty reply content hides the whole reply block; otherwise the author gets an
        // "@" prefix, so "user" shows as "@user".
        if (TextUtils.isEmpty(reply)) {
            helper?.itemView?.findViewById<LinearLayoutCompat>(R.id.llReply)?.visibility =
                View.GONE
        } else {
            helper?.itemView?.findViewById<LinearLayoutCompat>(R.id.llReply)?.visibility =
                View.VISIBLE
            helper?.itemView?.findViewById<TextView>(R.id.tvReplyName)
                ?.text =
                "@" + commentInfo?.replay?.username

            helper?.itemView?.findViewById<TextView>(R.id.tvReplyContent)
                ?.text = commentInfo?.replay?.content
        }

        helper?.itemView?.findViewById<TextView>(R.id.tvCommentContent)?.text =
            commentInfo?.content

        // A null commentInfo sets the time text to null without calling DateUtil.
        helper?.itemView?.findViewById<TextView>(R.id.tvTime)
            ?.text =
            commentInfo?.let { DateUtil.formatRelativeTime(it.createTime) }

        helper?.addOnClickListener(R.id.ivAvatar)
        helper?.addOnClickListener(R.id.tvReplyName)
    }
}

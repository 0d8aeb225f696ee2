/*
 * Binds each comment row: the author's avatar and name, optional medal and level badges taken from
 * the author's labels, an optional quoted reply, the comment text and a relative time. convert is
 * the adapter's per-row hook and hands straight to bindComment. bindComment also registers the
 * avatar and the reply name as clickable child views.
 */
package com.ixrovio.basemoments.tutorial.comment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.response.CommentDTO
import com.mivomex.common.util.DateUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.basemoments_item_comment_layout.view.*

class TutorialCommentListAdapter(data: ArrayList<CommentDTO>?) : BaseQuickAdapter<CommentDTO, BaseViewHolder>(R.layout.basemoments_item_comment_layout, data) {

    /**
     * 绑定评论数据
     */
    fun bindComment(viewHolder: BaseViewHolder, commentInfo: CommentDTO) {
        AppMethodBeat.i(20552)
        viewHolder.itemView.apply {
            ivAvatar.setCircleType(1).loadString(commentInfo.userInfo?.avatar)
            ivAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
            tvUsername.text = commentInfo.userInfo.username

            // Both badges are hidden first because row views are reused. Without this step, a
            // badge from an earlier comment would stay visible on a comment whose labels lack it.
            ivUserLevel.visibility = View.GONE
            ivMedal.visibility = View.GONE
            commentInfo.userInfo?.labelList?.let {
                // Labels of any other type are ignored, and if two labels share a type, the later
                // label's image wins.
                for (item in it) {
                    // label type 8 is a medal, 2 is the user level
                    when (item.type) {
                        8 -> {
                            ivMedal.visibility = View.VISIBLE
                            ivMedal.loadString(item.param?.url)
                        }
                        2 -> {
                            ivUserLevel.visibility = View.VISIBLE
                            ivUserLevel.loadString(item.param?.url)
                        }
                    }
                }
            }

            // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
            // whole reply block. Otherwise the block is explicitly made visible, for the same
            // view-reuse reason as the badges.
            if (TextUtils.isEmpty(commentInfo.replyCommentContent)) {
                llReply.visibility = View.GONE
            } else {
                llReply.visibility = View.VISIBLE
                tvReplyName.text = "@${commentInfo.replyUserInfo.username}"
                tvReplyContent.text = commentInfo.replyCommentContent
            }
            tvCommentContent.text = commentInfo.content
            tvTime.text = DateUtil.formatRelativeTime(commentInfo.createTime)
            // These ids are reported to the adapter's child-click listener, so the screen can
            // react to taps on the avatar or the replied-to name separately from taps on the row.
            viewHolder.addOnClickListener(R.id.ivAvatar)
            viewHolder.addOnClickListener(R.id.tvReplyName)
        }
        AppMethodBeat.o(20552)
    }

    override fun convert(holder: BaseViewHolder, item: CommentDTO) {
        AppMethodBeat.i(20553)
        bindComment(holder, item)
        AppMethodBeat.o(20553)
    }
}

/*
 * Binds each CommentInfo into the comment item layout for a BaseQuickAdapter list: a round avatar
 * with an optional frame, the name, level and medal icons, an optional quoted reply block, the
 * comment text and a relative timestamp. convert passes every row to bindComment, which also
 * registers the avatar and the reply name as child click targets for the adapter's listener.
 */
package com.ixrovio.basemoments.comment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.response.CommentInfo
import com.mivomex.common.util.DateUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import kotlinx.android.synthetic.main.basemoments_item_comment_layout.view.*
import java.util.ArrayList

class CommentListAdapter(data: ArrayList<CommentInfo>?) :
    BaseQuickAdapter<CommentInfo, BaseViewHolder>(R.layout.basemoments_item_comment_layout, data) {

    @SuppressLint("SetTextI18n")
    fun bindComment(viewHolder: BaseViewHolder, commentInfo: CommentInfo) {
        viewHolder.run {
            val itemView = itemView
            itemView.ivAvatar.setCircleType(1).loadString(commentInfo.avatar)
            itemView.ivAvatar.scaleType = ImageView.ScaleType.CENTER_CROP
            // Rows without a frame set the decoration to GONE, so a reused row view does not keep
            // the frame of an earlier comment.
            if (!commentInfo.avatarFrame.isNullOrEmpty()) {
                itemView.viewDecoration.visibility = View.VISIBLE
                itemView.viewDecoration.attachToAvatar(itemView.ivAvatar)
                itemView.viewDecoration.loadString(commentInfo.avatarFrame)
            } else {
                itemView.viewDecoration.visibility = View.GONE
            }
            itemView.tvUsername.text = commentInfo.username
            itemView.ivUserLevel.loadString(commentInfo.levelIcon)
            itemView.ivMedal.loadString(commentInfo.userMedal)

            // The reply block appears only when replyContent is non-empty; for example,
            // replyUsername "u1" shows as "@u1" above the quoted reply text.
            if (commentInfo.replyContent.isNullOrEmpty()) {
                itemView.llReply.visibility = View.GONE
            } else {
                itemView.llReply.visibility = View.VISIBLE
                itemView.tvReplyName.text = "@${commentInfo.replyUsername}"
                itemView.tvReplyContent.text = commentInfo.replyContent
            }
            itemView.tvCommentContent.text = commentInfo.content
            itemView.tvTime.text = DateUtil.formatRelativeTime(commentInfo.createTime)

            addOnClickListener(R.id.ivAvatar)
            addOnClickListener(R.id.tvReplyName)

        }
    }

    override fun convert(helper: BaseViewHolder, item: CommentInfo?) {
        bindComment(helper, item as CommentInfo)
    }
}

/*
 * Serializable reply record whose string fields start empty rather than null; only supReplyInfo is
 * nullable.
 */
package com.elralix.model.home.data

import java.io.Serializable

class ReplyModel : Serializable {
    var replyId: String = ""
    var commentId: String = ""//评论ID
    var replyUid: String = ""//回复人ID
    var replyUserId: String = ""
    var replyNickname: String = ""//回复人昵称
    var replyAvatar: String = ""//回复人头像
    var content: String = ""//回复内容
    var replyTime: String = ""//回复时间
    var praiseCount: Int = 0//点赞总数
    var praise: Boolean = false
    var kind: Int = 0//2语音
    var duration: Int = 0//语音时长
    var supReplyInfo: SupReplyModel? = null//二级回复

    /**
     * True only when kind is 2; any other kind yields false.
     */
    val isVoice: Boolean get() = kind == 2

}

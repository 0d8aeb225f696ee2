/*
 * Serializable record for one comment or reply: ids, the replier's name and avatar, text, time
 * strings and a skin URL, plus an optional nested record for the comment being replied to. String
 * fields start as "", so unset values read as empty, never null. Each custom setter only stores
 * the value.
 */
package com.elralix.model.home.data

import java.io.Serializable

class CommentResult : Serializable {
    var duration: Long = 0 //时长
    var kind = 0
    /**
     * Nullable, unlike the string fields; it stays null unless a caller sets it.
     */
    var supReplyInfo: SupReplyModel? = null //被回复的评论信息

    var followAuthor = 0 //是否同时关注作者

    var replyId: String = "" //评论回复ID
    set(value) {
        field = value
    }
    var commentId: String = "" //评论ID
    set(value) {
        field = value
    }
    /**
     * replyUid and replyUserId are separate fields, and nothing here keeps them in sync.
     */
    var replyUid: String = "" //用户ID
    set(value) {
        field = value
    }
    var replyUserId: String = "" //用户ID
    set(value) {
        field = value
    }
    var replyNickname: String = "" //用户呢称
    set(value) {
        field = value
    }
    var replyAvatar: String = "" //用户头像
    set(value) {
        field = value
    }
    var content: String = "" //回复文字
    set(value) {
        field = value
    }
    var replyTime: String = "" //回复时间
    set(value) {
        field = value
    }
    var startTime: String = "" //start time
    set(value) {
        field = value
    }
    var endTime: String = "" //end time
    set(value) {
        field = value
    }
    var createTime: String = "" //time
    set(value) {
        field = value
    }
    var skinUrl: String = "" //skin url : 皮肤url
    set(value) {
        field = value
    }

}

package com.ixrovio.basemoments.data

import com.ixrovio.basemoments.data.response.CommentDTO
import java.io.Serializable

/**
 * 教程评论的一页：评论列表、下一页的游标 anchor、是否最后一页 end 和评论总数 count
 */
data class TutorialCommentList(
    var list: ArrayList<CommentDTO> = arrayListOf(),
    var anchor: String? = null,
    var end: Boolean = false,
    @JvmField var count: Long = 0
) : Serializable

package com.ixrovio.usercenter.comment;

import com.velvatra.paginglist.entity.PageResult;

/**
 * 技能评价
 */
public class CommentList extends PageResult<CommentItem> {
    /**
     * 评论总数
     */
    public long count;
}

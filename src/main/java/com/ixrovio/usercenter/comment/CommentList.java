package com.ixrovio.usercenter.comment;

import com.velvatra.paradigm.ext.entity.PageResult;

/**
 * 技能评价
 */
public class CommentList extends PageResult<CommentItem> {
}

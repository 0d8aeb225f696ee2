package com.ixrovio.basemoments.data.response;

/**
 * One page of a moment's comments and the total count of them.
 */
public class FunCommentList extends BaseListBean<CommentInfo> {

    public int total;
}

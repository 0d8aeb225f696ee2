/*
 * Plain serializable record of one comment. replay nests another CommentItem, so a reply is
 * serialized along with it, and UserLabel must itself be serializable.
 */
package com.ixrovio.usercenter.comment;

import com.ixrovio.baselive.user.model.UserLabel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 技能评价
 */
public class CommentItem implements Serializable {
    public String commentId;
    public String uid;
    public String username;
    public String avatar;
    public String avatarFrame;
    public String content;
    public ArrayList<UserLabel> labelList;
    public CommentItem replay;
    public long createTime;
}

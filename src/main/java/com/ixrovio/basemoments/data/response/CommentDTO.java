package com.ixrovio.basemoments.data.response;

import com.ixrovio.baselive.user.model.UserLabel;

import java.io.Serializable;
import java.util.List;

/**
 * One comment of a tutorial: its author, the author it replies to, and the text.
 */
public class CommentDTO implements Serializable {

    private String commentId;
    private String content;
    private String replyCommentContent;
    private long createTime;
    private UserInfo userInfo;
    private UserInfo replyUserInfo;

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getReplyCommentContent() {
        return replyCommentContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getReplyUserInfo() {
        return replyUserInfo;
    }

    /**
     * A comment's author: uid, name, avatar and labels (type 2 the user level, 8 a medal).
     */
    public static class UserInfo implements Serializable {

        private String uid;
        private String username;
        private String avatar;
        private List<UserLabel> labelList;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<UserLabel> getLabelList() {
            return labelList;
        }
    }
}

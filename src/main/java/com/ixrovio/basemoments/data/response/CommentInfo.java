package com.ixrovio.basemoments.data.response;

import java.io.Serializable;

/**
 * One comment on a moment: who wrote it (with avatar, frame, level and medal), the text, when,
 * and the comment it replies to, if any.
 */
public class CommentInfo implements Serializable {

    public String commentId;
    public String uid;
    public String username;
    public String avatar;
    public String avatarFrame;
    public String levelIcon;
    public String userMedal;
    public String content;
    public long createTime;
    public String replyUid;
    public String replyUsername;
    public String replyContent;
}

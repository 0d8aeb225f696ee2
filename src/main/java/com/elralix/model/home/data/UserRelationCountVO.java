/*
 * Serializable counts of follows, fans and friends for a user, with follow and block flags.
 */
package com.elralix.model.home.data;

import java.io.Serializable;

public class UserRelationCountVO implements Serializable{
    public long uid;
    public int followCount;//关注数
    public int fansCount;//粉丝数
    public int friendCount;//好友数
    public boolean follow;//是否关注
    public boolean passiveBlack;//你是否被对方拉黑
}

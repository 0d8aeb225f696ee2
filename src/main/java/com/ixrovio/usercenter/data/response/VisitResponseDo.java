/*
 * Public-field record of one visitor's profile and visit time, read directly without getters. The
 * fixed serialVersionUID stops Java serialization from deriving an ID from the class shape.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.baselive.user.model.UserLabel;

import java.io.Serializable;
import java.util.List;

/**
 * 访客记录：访客的资料和来访时间
 */
public class VisitResponseDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String uid;
    public String username;
    public String avatar;
    public String avatarFrame;
    public String levelIcon;
    public String anchorLevelIcon;
    public String userMedal;
    public String anchorMedal;
    public int gender; //1表示男，0表示女
    /**
     * 来访时间
     */
    public String date;
    public List<UserLabel> labelList;
}

/*
 * One entry in the fans list: ids, avatar and frame, name, labels, gender, a follow flag, and
 * level and medal icons.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.baselive.user.model.UserLabel;

import java.io.Serializable;
import java.util.List;

public class FansInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<UserLabel> labelList;
    public String userId;
    public String uid;
    public String avatar;
    public String avatarFrame;
    public String username;
    public int gender; //1表示男，0表示女
    public boolean isFollow;
    public String anchorLevelIcon;
    public String userMedal;
    public String anchorMedal;
    public String levelIcon;
}

/*
 * Serializable profile detail for a user page: identity, text, images, location, level and VIP
 * display data, personal-room info, review flags, official label and hobby tags, all as public
 * fields.
 */
package com.elralix.model.home.data;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDetailInfoVO implements Serializable {

    public boolean auth;
    public String nickname;
    public String showNo;
    public String signature;
    public String voiceBrief;
    public String albumLevelIcon; //等级icon
    public String constellation;//星座
    public String profileCover; //背景
    public String avatar; //头像
    public String city; //城市
    public String diamondVipIcon;
    public String diamondVipName;
    public String uid;
    /**
     * The VIP level is kept as a string, not a number.
     */
    public String diamondVipLevel; //vip等级
    public int gender;
    public String province;
    //个人房间
    public boolean showPersonalRoom;
    public PersonalRoomInfo personalRoomInfo;
    public boolean allInfoUnderReview;// 整个身份如果都在一张封面则为true
    public boolean avatarUnderReview; // 如果单独头像违规，则为true
    //职业+行业
    public OfficialLabelVO officialLabel;

    public ArrayList<HobbyVO> hobbies;//兴趣标签
}

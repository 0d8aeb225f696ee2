package com.elralix.model.home.data;

import java.io.Serializable;

/**
 * status codes run from 1 to 5, covering host, co-mic, in live room, online and offline.
 */
public class UserBaseInfoVO implements Serializable{
    public String userId;
    public String uid;
    public String avatar;
    public String nickname;
    public int status;//1 -> 房主中，2 -> 连麦中，3 -> 在直播间，4 -> 在线，5 -> 离线
    public int gender;
    public boolean auth;//是否是认证用户
    public String signature;//个性签名
    public String showNo;//用户号
    public String city;//地理-位置-城市
    public String province;
}

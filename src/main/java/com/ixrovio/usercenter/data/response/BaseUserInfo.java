/*
 * Serializable user summary with avatar, name, numeric uid, live room id, and sex and onLive
 * codes; replay payloads embed it.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class BaseUserInfo implements Serializable {

    public String avatar;

    public String userName;

    public long uid;

    public long liveRoomId;

    public int sex;

    public int onLive;

}

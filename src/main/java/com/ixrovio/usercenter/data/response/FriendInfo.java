/*
 * One friend entry; isFriend is a Boolean wrapper, so it stays null when absent and needs a null
 * check before unboxing.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class FriendInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public String uid;

    public String accId;

    public String userId;

    public String username;

    public String avatar;

    public int gender; //1表示男，0表示女

    public Boolean isFriend;

    public int day;

}

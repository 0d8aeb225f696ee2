/*
 * One blocked user in the block list: string uid, gender code, name and avatar.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class BlackInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String uid;

    public int gender; //1表示男，0表示女

    public String username;

    public String avatar;
}

package com.ixrovio.basemoments.data.response;

import com.ixrovio.userinfo.bean.UserInfo;

import java.io.Serializable;

/**
 * A user's own moments page: the user and one page of their moments.
 */
public class UserFunInfo implements Serializable {

    private UserInfo userInfo;
    private FunList funList;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public FunList getFunList() {
        return funList;
    }
}

/*
 * One entry of LoginResponseModel.associateInfoList, a serializable holder with a fixed
 * serialVersionUID.
 */
package com.ixrovio.login.data.response;

import java.io.Serializable;

public class AssociateInfoModel implements Serializable {
    private static final long serialVersionUID = 1;
    public String avatarUrl;
    public int gender;
    public String nickname;
    public int unionType;
}

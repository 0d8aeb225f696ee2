/*
 * A serializable login reply whose fields the response fills; passwordAbsence starts false, and
 * userInfoAbsence also defaults to false until it is set.
 */
package com.ixrovio.login.data.response;

import java.io.Serializable;
import java.util.List;

public class LoginResponseModel implements Serializable {
    private static final long serialVersionUID = 1;
    public String accessToken;
    public List<AssociateInfoModel> associateInfoList;
    public String mobile;
    public String mobileEnc;
    public String mobileHide;
    public String mobileSign;
    public String nationCode;
    public boolean passwordAbsence = false;
    public String token;
    public String uid;
    public String userId;
    public boolean userInfoAbsence;
}

/*
 * Plain Serializable holder of one status string. AnchorViewModel.refreshData publishes it through
 * authInfoData.
 */
package com.ixrovio.userinfo.bean;

import java.io.Serializable;

/**
 * 实名认证信息：status 为认证状态，"1" 为已认证
 */
public class IdentityAuthInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * Read-only holder of one privacy switch. No setter or constructor sets the fields, so they stay
 * null or false unless a reflective parser fills them.
 */
package com.ixrovio.usercenter.data.response;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 隐私开关：scene 区分开关（如 ONE_KEY_PROTECT、AUTO_FIND_FRIENDS），title、desc 为显示文字，status 为是否开启
 */
@Keep
public class UserSwitch implements Serializable {

    private String scene;
    private String title;
    private String desc;
    private boolean status;

    public String getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean getStatus() {
        return status;
    }
}

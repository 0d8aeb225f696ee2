/*
 * Serializable push options for team members: whether to force a push, which member ids receive
 * it, and the text to push.
 */
package com.velvatra.imservice.model;

import java.io.Serializable;
import java.util.List;

/**
 * 群成员推送选项
 */
public class MemberPushOption implements Serializable {

    public MemberPushOption() {

    }

    /**
     * Both the list and the content start as null until set.
     */
    private List<String> forcePushList = null;
    private String forcePushContent = null;
    /**
     * Defaults to true, so a new option forces the push unless setForcePush(false) is called.
     */
    private boolean isForcePush = true;

    public String getForcePushContent() {
        return forcePushContent;
    }

    public List<String> getForcePushList() {
        return forcePushList;
    }

    public boolean isForcePush() {
        return isForcePush;
    }

    public void setForcePush(boolean isForcePush) {
        this.isForcePush = isForcePush;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through getForcePushList.
     */
    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }
}

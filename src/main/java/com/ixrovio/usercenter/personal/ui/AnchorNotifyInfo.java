/*
 * Serializable holder for one list row's user fields, with a flag recording whether notifications
 * are accepted.
 */
package com.ixrovio.usercenter.personal.ui;

import java.io.Serializable;

public class AnchorNotifyInfo implements Serializable {

    public String uid;

    public String name;

    public int gender;

    public boolean acceptNotify;

    public String signature;

    public String avatar;
}

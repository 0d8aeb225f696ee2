/*
 * Empty serializable payload for calls such as follow, unfollow, block and unblock that return no
 * fields.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;


}

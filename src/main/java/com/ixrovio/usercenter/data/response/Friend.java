/*
 * List wrapper typed to FriendInfo entries; the payload of the friends-list call.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.basemoments.data.response.BaseListBean;

public class Friend extends BaseListBean<FriendInfo> {
}

/*
 * List wrapper typed to FollowInfo entries; FollowPageResult pages the same type.
 */
package com.ixrovio.usercenter.data.response;

import com.ixrovio.basemoments.data.response.BaseListBean;

public class FollowList extends BaseListBean<FollowInfo> {
}

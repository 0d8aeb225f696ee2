/*
 * Page of FollowInfo entries; the typed payload of the follow-list call.
 */
package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

public class FollowPageResult extends PageResult<FollowInfo> {
}

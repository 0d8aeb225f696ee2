/*
 * Page of UserAdminResponseDo entries; the typed payload of the role-list call.
 */
package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

public class UserAdminPageResult extends PageResult<UserAdminResponseDo> {
}

/*
 * Page of MedalResponseDo entries; the typed payload of the medal-wall call.
 */
package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

public class MedalListPageResult extends PageResult<MedalResponseDo> {
}

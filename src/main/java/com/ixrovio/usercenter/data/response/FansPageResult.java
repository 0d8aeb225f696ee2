/*
 * Page of FansInfo entries; the typed payload of the fans-list call.
 */
package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

public class FansPageResult extends PageResult<FansInfo> {
}

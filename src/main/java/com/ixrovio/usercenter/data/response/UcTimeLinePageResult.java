/*
 * Page of UcTimeLine entries; the typed payload of the timeline call.
 */
package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

public class UcTimeLinePageResult extends PageResult<UcTimeLine> {
}

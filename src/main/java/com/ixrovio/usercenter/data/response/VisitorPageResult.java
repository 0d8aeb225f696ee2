/*
 * Fixes the generic PageResult to VisitResponseDo, giving a concrete type for visitor pages.
 */
package com.ixrovio.usercenter.data.response;

import com.velvatra.paginglist.entity.PageResult;

public class VisitorPageResult extends PageResult<VisitResponseDo> {
}

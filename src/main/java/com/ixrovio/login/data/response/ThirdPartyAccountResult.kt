/*
 * Specializes PageResult for ThirdPartyAccount items and adds no members of its own.
 */
package com.ixrovio.login.data.response

import com.velvatra.paginglist.entity.PageResult

class ThirdPartyAccountResult:PageResult<ThirdPartyAccount>(){
}

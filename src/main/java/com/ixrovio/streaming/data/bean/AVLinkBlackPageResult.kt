package com.ixrovio.streaming.data.bean

import com.velvatra.paginglist.entity.PageResult

/**
 * 连麦黑名单的一页
 */
class AVLinkBlackPageResult : PageResult<AVLinkBlackList>()

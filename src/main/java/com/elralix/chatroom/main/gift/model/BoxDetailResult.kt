package com.elralix.chatroom.main.gift.model

import com.velvatra.paginglist.entity.PageResult

/**
 * 宝箱记录的一页
 */
class BoxDetailResult : PageResult<BoxDetail>()

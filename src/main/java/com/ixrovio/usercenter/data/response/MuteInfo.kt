package com.ixrovio.usercenter.data.response

import com.ixrovio.basemoments.data.response.BaseListBean

/**
 * @des 禁言列表
 */
class MuteInfo : BaseListBean<LiveManagerInfo>()

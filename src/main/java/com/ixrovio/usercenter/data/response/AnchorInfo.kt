package com.ixrovio.usercenter.data.response

import androidx.annotation.Keep

/**
 * 主播中心的主播信息：头像、昵称、主播等级与经验区间、公会
 */
@Keep
data class AnchorInfo(
    var avatar: String?,
    var username: String?,
    // 等级图标
    var levelIcon: String?,
    var level: Int,
    var nextLevel: Int,
    // 当前经验值
    var empiric: Long,
    // 当前等级起始经验
    var fromEmp: Long,
    // 下一等级所需经验
    var toEmp: Long,
    // 是否已加入公会
    var unionflag: Boolean,
    var unionName: String?,
    // 公会入口路由
    var unionScheme: String?
)

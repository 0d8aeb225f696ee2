package com.ixrovio.live.liveroom.common.data.bean

/**
 * 多人连麦数字炸弹游戏信息
 */
class MultiLinkBombInfo(var state: Int? = null, var round: Int? = null)

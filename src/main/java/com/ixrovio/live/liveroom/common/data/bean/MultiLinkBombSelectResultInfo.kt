package com.ixrovio.live.liveroom.common.data.bean

/**
 * 数字炸弹选择结果
 */
class MultiLinkBombSelectResultInfo

package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间挂件配置
 */
class LivePendantMeta

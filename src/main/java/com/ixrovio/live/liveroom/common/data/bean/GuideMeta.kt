package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间引导配置
 */
class GuideMeta

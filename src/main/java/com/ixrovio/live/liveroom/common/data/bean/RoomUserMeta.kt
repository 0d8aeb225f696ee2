package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间用户配置
 */
class RoomUserMeta

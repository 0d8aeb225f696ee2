package com.ixrovio.live.liveroom.corecontainer.slide

import com.ixrovio.live.liveroom.common.data.bean.SlideInfo

/**
 * 滑动直播间列表：房间 id 到房间信息，按插入顺序排列
 */
class LiveRoomInfoLinkedHashMap : LinkedHashMap<String, SlideInfo.LiveRoomInfo>()

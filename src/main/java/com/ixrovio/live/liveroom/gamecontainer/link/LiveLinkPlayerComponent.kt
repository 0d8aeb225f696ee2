package com.ixrovio.live.liveroom.gamecontainer.link

import com.ixrovio.live.liveroom.common.LiveComponent

/**
 * 连麦播放组件：连麦画面随直播间主播放器播放，本组件没有额外的处理
 */
class LiveLinkPlayerComponent : LiveComponent()

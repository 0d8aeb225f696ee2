package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftConfig

/**
 * 开播进房配置
 */
class LiveEnterConfig(
    var liveRoomRankInfo: LiveRoomRankInfo? = null,
    var secretConfig: SecretConfig? = null,
    var giftEnter: GiftConfig? = null,
    var voiceSceneInfo: ConfigVoiceSceneInfo? = null,
    var spiritStoneMallUrl: String? = null,
    var consumeLimitUrl: String? = null
)

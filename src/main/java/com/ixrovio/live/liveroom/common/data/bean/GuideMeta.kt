package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.live.liveroom.chatcontainer.gamecard.card.GameCardConfig
import com.ixrovio.live.liveroom.dialogcontainer.guide.drawguess.DrawGuessGuideConfig
import com.ixrovio.live.liveroom.dialogcontainer.upscore.config.UpScoreGuideCarrayConfig

/**
 * 直播间引导配置
 */
class GuideMeta(
    var gameCardInfo: GameCardConfig? = null,
    var drawGuideConfig: DrawGuessGuideConfig? = null,
    var bagGuide: BagGuide? = null,
    var carryConfig: UpScoreGuideCarrayConfig? = null
)

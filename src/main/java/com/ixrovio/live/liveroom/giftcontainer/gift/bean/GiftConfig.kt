package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import com.ixrovio.live.liveroom.common.data.bean.EffectSourceInfo
import com.ixrovio.live.liveroom.dialogcontainer.trade.diamondrp.DiamondRPConfig
import com.ixrovio.live.liveroom.dialogcontainer.trade.effect.EffectTradeGuideConfig
import com.ixrovio.live.liveroom.dialogcontainer.trade.light.LightTradeGuideConfig
import com.ixrovio.userinfo.bean.FirstRechargeInfo

/**
 * 进房送礼配置：礼物气泡、连击、免费礼物、交易引导、首充、特效预加载
 */
data class GiftConfig(
    var giftRoughList: GiftBubbleConfig? = null,
    var superComboConfig: SuperComboConfigList? = null,
    var freeGifts: List<BaseGiftConfig>? = null,
    var tradeGuidance: LightTradeGuideConfig? = null,
    var firstRecharge: FirstRechargeInfo? = null,
    var effectGiftConfig: EffectTradeGuideConfig? = null,
    var diamondRedPacket: DiamondRPConfig? = null,
    var effectResource: List<EffectSourceInfo>? = null,
    var sudTabId: Long? = null
)

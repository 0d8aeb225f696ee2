package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.baselive.im.msg.GiftRewardMessage

/**
 * @describe 特殊礼物播放类
 */
class GiftSpecialPlay(
    var diamondValue: Int = 0,
    var type: EffectSpecialType = EffectSpecialType.MP4, //默认为Mp4
    var trickLevel: Int = 1,
    var graffitiInfo: GraffitiSpecialInfo? = null, //涂鸦
    var rewardMsgInfo: GiftRewardMessage? = null,//reward礼物信息
) : EffectSpecialInfo()

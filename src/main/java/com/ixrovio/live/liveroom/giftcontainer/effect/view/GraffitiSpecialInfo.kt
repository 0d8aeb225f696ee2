package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.baselive.im.msg.GiftRewardMessage

import java.util.HashMap

/**
 * @describe 涂鸦特效轨迹Model
 */
data class GraffitiSpecialInfo(val graffitiRoute: GiftRewardMessage.GraffitiGiftData? = null, val graffitiImages: HashMap<String, String>? = null)

package com.ixrovio.live.liveroom.common.data.util

import com.ixrovio.baselive.data.bean.VoiceSceneEffectInfo
import com.ixrovio.baselive.im.msg.CRoomWishListChangeMessage
import com.ixrovio.baselive.im.msg.LiveVoiceStageGiftWishVO
import com.ixrovio.baselive.im.msg.MsgWishListItem
import com.ixrovio.baselive.im.msg.VoiceSceneStageProgressMessage
import com.ixrovio.baselive.im.msg.VoiceSceneStageUpgradeMessage
import com.ixrovio.live.liveroom.common.data.bean.WishListInfo
import com.ixrovio.livecommon.entity.GiftWishListLocalInfo

/**
 * 心愿单变更消息转本地心愿单信息，isMyGuide 由调用方设置
 */
fun CRoomWishListChangeMessage.toGiftWishListLocalInfo(): GiftWishListLocalInfo =
    GiftWishListLocalInfo(wishItemList?.let { ArrayList(it) })

/**
 * 接口心愿单转本地心愿单信息，舞台心愿作为舞台项排在最后
 */
fun WishListInfo.wishListInfoToLocal(): GiftWishListLocalInfo =
    GiftWishListLocalInfo(ArrayList(wishItemList.orEmpty()).apply { stageGiftWish?.toPendant()?.let { add(it) } })

/**
 * 舞台升级消息转挂件的舞台项，没有舞台心愿时为空
 */
fun VoiceSceneStageUpgradeMessage.upgradeMessageToPendant(): MsgWishListItem? = liveVoiceStageGiftWishVO?.toPendant()

/**
 * 舞台进度消息转挂件的舞台项，没有舞台心愿时为空
 */
fun VoiceSceneStageProgressMessage.progressMessageToPendant(): MsgWishListItem? = liveVoiceStageGiftWishVO?.toPendant()

/**
 * 舞台开启时按特效信息给挂件一个舞台项；特效信息不带礼物图和背景图，所以是空项
 */
fun VoiceSceneEffectInfo.effectInfoToPendant(): MsgWishListItem = MsgWishListItem()

/**
 * 舞台项只有礼物图和背景图，没有期望值，所以按舞台许愿展示
 */
private fun LiveVoiceStageGiftWishVO.toPendant(): MsgWishListItem? =
    if (giftImg.isNullOrEmpty() && wishBgUrl.isNullOrEmpty()) null else MsgWishListItem(giftImg = giftImg, wishBgUrl = wishBgUrl)

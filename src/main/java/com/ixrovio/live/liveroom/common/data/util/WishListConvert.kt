package com.ixrovio.live.liveroom.common.data.util

import com.ixrovio.baselive.im.msg.CRoomWishListChangeMessage
import com.ixrovio.livecommon.entity.GiftWishListLocalInfo

/**
 * 心愿单变更消息转本地心愿单信息，isMyGuide 由调用方设置
 */
fun CRoomWishListChangeMessage.toGiftWishListLocalInfo(): GiftWishListLocalInfo =
    GiftWishListLocalInfo(wishItemList?.let { ArrayList(it) })

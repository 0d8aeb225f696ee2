package com.ixrovio.livecommon.entity

import com.ixrovio.baselive.im.msg.MsgWishListItem

/**
 * 本地保存的心愿单信息，许愿池挂件由它刷新
 */
data class GiftWishListLocalInfo(
    var wishItemList: ArrayList<MsgWishListItem>? = null,
    var isMyGuide: Boolean = false
)

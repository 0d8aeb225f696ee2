package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 个人页礼物墙、图鉴、装扮、荣誉殿堂数据；每一项都可能为空
 */
@Parcelize
data class UserGiftWallInfo(
        val uid: String? = null,
        val giftWallInfo: GiftWallInfo? = null,         // 礼物墙
        val pictorialInfo: PictorialInfo? = null,       // 图鉴
        val pendantInfo: UserPendantInfo? = null,       // 装扮
        val honorPictorialInfo: HonorPicInfo? = null    // 荣誉殿堂
) : Parcelable

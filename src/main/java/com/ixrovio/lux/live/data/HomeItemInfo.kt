/*
 * Defines one mutable, Parcelable list entry that can carry any kind of home-screen section, with
 * homeItemType deciding which payload field is filled.
 */
package com.ixrovio.lux.live.data

import android.os.Parcelable

import com.velvatra.adapter.entity.MultiItemEntity

import kotlinx.android.parcel.Parcelize

/**
 * 相同的、不同的首页数据都封装成一个bean
 */
@Parcelize
open class HomeItemInfo() : MultiItemEntity, Parcelable {
    var homeItemType: Int? = 0
    /**
     * Defaults to 2, while room entries built by HomeItemInfoTransferUtil set it to 1.
     */
    var spanSize: Int = 2
    var categorySecondInfoList: List<CategorySecondInfo>? = null
    var followLinkList: ArrayList<HomeFollowLinkInfo>? = null
    var bannerInfoList: MutableList<LiveBannerInfo>? = null
    var subheadInfo: SubTitleInfo? = null
    var homeSimpleRoomInfo: HomeSimpleRoomInfo? = null
    var isExpose: Boolean? = false

    /**
     * A null homeItemType reports view type 0, the same as the default.
     */
    override fun getItemType(): Int = homeItemType ?: 0

    override fun describeContents() = 0
}

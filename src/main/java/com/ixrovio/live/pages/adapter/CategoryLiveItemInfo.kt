/*
 * Parcelable home-list item holding the labels that CategoryLabelViewHolder draws; the list
 * defaults to null.
 */
package com.ixrovio.live.pages.adapter

import com.ixrovio.live.liveroom.common.data.beannew.CategoryLabelInfo
import com.ixrovio.lux.live.data.HomeItemInfo

import kotlinx.android.parcel.Parcelize

@Parcelize
class CategoryLiveItemInfo(
    var categoryLabelList: List<CategoryLabelInfo>? = null
): HomeItemInfo()

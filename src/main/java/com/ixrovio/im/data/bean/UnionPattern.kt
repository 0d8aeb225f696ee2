/*
 * Carries the fields of a recommended message card (avatar, title, content, link URL and link
 * title, all nullable), parcelled via Parcelize.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Description：集团推荐消息卡片
 */
@Parcelize
data class UnionPattern(
    val avatar: String?,
    val title: String?,
    val content: String?,
    val linkUrl: String?,
    val linkTitle: String?,
) : Parcelable {

    //内容接口描述，默认返回0就可以
    override fun describeContents(): Int {
        return 0
    }
}

/*
 * Carries a union company record (nullable ids and name plus an Int state) that the Parcelize
 * plugin writes to and reads from a Parcel.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Description：集团个人信息
 */
@Parcelize
class UnionCompanyInfo(
    val unionCompanyId: String?,
    val companyName: String?,
    val unionId: String?,
    val state: Int,
) : Parcelable {

    //内容接口描述，默认返回0就可以
    override fun describeContents(): Int {
        return 0
    }

}

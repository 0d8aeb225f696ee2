package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * 动态头像特权数据
 */
@Keep
@Parcelize
data class DynamicAvatarPrivilegeResult(
    var kbLimit: Int?,
    var hasPrivilege: Boolean = false
) : Parcelable

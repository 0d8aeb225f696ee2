/*
 * Parcelable cover data whose notRefuse() treats audit status 0 or 1 as not refused.
 */
package com.ixrovio.streaming.module.cover.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class CoverModifyBean(
    var topCategoryId: Int,
    var coverImage: String?,
    var auditStatus: Int,
    var coverRiskId: Int,
    var type:Int
) : Parcelable {
    fun notRefuse() = auditStatus == 0 || auditStatus == 1
}

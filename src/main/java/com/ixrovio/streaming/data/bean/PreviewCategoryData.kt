/*
 * Parcelable preview category: id, name and a show flag held as strings, plus a required item list
 * with no default.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PreviewCategoryData(
    val bizId: String = "",
    val show: String = "", //是否出现
    val name: String = "",
    val dataList: List<PreviewCategoryItem>
): Parcelable

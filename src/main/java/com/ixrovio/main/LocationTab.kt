/*
 * Carries a bottom tab index, filter category id and tab index as a Parcelable value.
 */
package com.ixrovio.main

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LocationTab(val bottomIndex: Int, // 主tab 索引值
                       val categoryId: Int, // 筛选条件
                       val tabIndex: Int // tab 索引值
) : Parcelable

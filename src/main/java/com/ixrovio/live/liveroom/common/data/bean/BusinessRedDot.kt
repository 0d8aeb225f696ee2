/*
 * Parcelable holder for a red-dot update's version string, which may be null.
 */
package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BusinessRedDot(
  /**
   * 更新的信息版本号
   */
  var version: String? = null
) :Parcelable

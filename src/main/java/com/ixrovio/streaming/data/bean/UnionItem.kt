package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 公会列表中的一项，开播引导的公会步骤原样带出
 */
@Parcelize
class UnionItem : Parcelable

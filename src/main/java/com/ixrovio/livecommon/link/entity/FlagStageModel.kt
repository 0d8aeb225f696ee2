package com.ixrovio.livecommon.link.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 占旗 PK 一轮的结果（WIN、LOSE 或平局）
 */
@Parcelize
data class FlagStageModel(
    var stage: Int? = null,
    var result: String? = null
) : Parcelable

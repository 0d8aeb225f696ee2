package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 开播流程中的一步：进度值、完成状态，公会步骤带公会信息
 */
@Parcelize
data class PreviewProcess(
    var progress: Int? = null,
    var status: Int? = null,
    var ext: UnionExt? = null
) : Parcelable

package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 开播前的按钮提示区实体类
 */
@Parcelize
data class PreTipData(
    var type: Int? = 1,//提示类型
    var title: String? = "",//标题描述
    var btnText: String? = "",//按钮文字
    var progress: Int? = 0,//进度条
    var progressData: FlowStepData? = null //图标，步骤文字

) : Parcelable

package com.ixrovio.streaming.data.bean

import kotlinx.android.parcel.Parcelize

/**
 * 实名认证步骤的数据，url 为认证页地址
 */
@Parcelize
data class IdentityData(
    var url: String = ""
) : FlowStepData()

package com.velvatra.sona.data.entity

/**
 * 推流出错时组件发出的错误码和提示
 */
data class LivePushErrorData(
    val code: String?,
    val msg: String?
)

package com.ixrovio.livecommon.niche

/**
 * 资源位挂件：type 2 为 H5，3 为原生视图，4 为 Doric；pendantUrl 为挂件地址，scheme 为点击跳转
 */
data class ResNichePendantItemBean(
    var pendantId: String? = null,
    var type: Int? = null,
    var pendantUrl: String? = null,
    var scheme: String? = null
)

package com.velvatra.sona.data

/**
 * 音视频流供应商，supplierName 与房间流配置里的 supplier 一致
 */
enum class StreamSupplierEnum(val supplierName: String) {
    ZEGO("ZEGO"),
    AGORA("AGORA"),
    TENCENT("TENCENT")
}

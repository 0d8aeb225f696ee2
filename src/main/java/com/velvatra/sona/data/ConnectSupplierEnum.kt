/*
 * Each value string equals its constant name.
 */
package com.velvatra.sona.data

/**
 * 长连接供应商，value 与房间长连接配置里的通道类型一致
 */
enum class ConnectSupplierEnum(val value: String) {
    NETEASE("NETEASE"),
    MERCURY("MERCURY")
}

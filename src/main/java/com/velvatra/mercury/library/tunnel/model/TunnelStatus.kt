/*
 * Four states of the tunnel, carrying no data of their own.
 */
package com.velvatra.mercury.library.tunnel.model

/**
 * 长连接通道状态：空闲、已连接（未握手）、握手成功、断开
 */
enum class TunnelStatus {
    IDLE,
    CONNECTED,
    HANDSHAKE_SUCCESS,
    DISCONNECT
}

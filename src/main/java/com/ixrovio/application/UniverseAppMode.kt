package com.ixrovio.application

/**
 * 应用模式：InitMode 用户协议尚未处理（首次启动），BaseMode 拒绝协议后的基础模式，NormalMode 同意协议后的正常模式。
 */
enum class UniverseAppMode {
    InitMode,
    BaseMode,
    NormalMode
}

/*
 * Its name fills CustomParam.appType when the init model sets one.
 */
package com.velvatra.demeter.entity

/**
 * 上报所属应用（已废弃，改用 appId）
 */
enum class DemeterAppType {
    YUER_LIVE
}

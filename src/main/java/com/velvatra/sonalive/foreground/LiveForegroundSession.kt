/*
 * Plain immutable holder; all three properties are fixed at construction.
 */
package com.velvatra.sonalive.foreground

/**
 * 直播前台服务的一次会话：角色与通知栏显示的标题、文案
 */
class LiveForegroundSession(val role: Role, val title: String, val text: String) {

    enum class Role {
        AUDIENCE,
        ANCHOR
    }
}

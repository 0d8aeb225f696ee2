package com.velvatra.sonalive

import com.velvatra.sona.component.SonaComponent

/**
 * 录屏推流：ScreenPusherABTest 不选 XYZ Pusher 时使用，推流流程与 ScreenTXPushManager 相同
 */
class ScreenPushManager(target: SonaComponent) : ScreenTXPushManager(target)

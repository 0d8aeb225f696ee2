/*
 * Two barrage kinds: THANKS carries 1 in type and CUSTOM carries 2.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel.acknowledge

/**
 * 弹幕文案类型，type 为请求里的取值
 */
enum class BarrageType(val type: Int) {
    THANKS(1),
    CUSTOM(2)
}

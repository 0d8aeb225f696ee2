/*
 * Only hosts the factory contract that RoomDriver calls to build each component type.
 */
package com.velvatra.sona.driver

import com.velvatra.sona.component.SonaComponent

/**
 * 按组件类型生产房间组件
 */
object ComponentProducer {

    interface ComponentFactory {
        fun createComponent(roomDriver: RoomDriver): SonaComponent?
    }
}

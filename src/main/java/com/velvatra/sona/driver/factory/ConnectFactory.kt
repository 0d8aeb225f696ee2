/*
 * Builds a new CombineConnection bound to the given driver on every call. RoomDriver stores the
 * result, so one lives at a time.
 */
package com.velvatra.sona.driver.factory

import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.connection.CombineConnection
import com.velvatra.sona.driver.ComponentProducer
import com.velvatra.sona.driver.RoomDriver

/**
 * 长连接组件：组合主通道与辅通道的连接
 */
class ConnectFactory : ComponentProducer.ComponentFactory {
    override fun createComponent(roomDriver: RoomDriver): SonaComponent? {
        return CombineConnection(roomDriver)
    }
}

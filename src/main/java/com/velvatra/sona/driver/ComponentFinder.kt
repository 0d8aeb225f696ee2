package com.velvatra.sona.driver

import java.util.ServiceLoader

/**
 * 查找组件的实现：各音视频引擎的组件以 Java 服务（META-INF/services）登记在所实现的组件类型下
 */
object ComponentFinder {

    fun <T> findComponent(clazz: Class<T>): T? {
        return ServiceLoader.load(clazz).firstOrNull()
    }
}

/*
 * Resolves a component implementation by class name at runtime.
 */
package com.velvatra.sona.driver

/**
 * 查找组件的实现：每种组件在 com.velvatra.sonabase 下有一个 ComponentFactory$<组件类名> 类，由它的 create() 创建实现。
 * 没有该工厂（未打包对应的引擎）时返回 null
 */
object ComponentFinder {

    fun <T> findComponent(clazz: Class<T>): T? {
        return try {
            val factory = Class.forName("com.velvatra.sonabase.ComponentFactory$" + clazz.simpleName)
            // The factory needs a public no-argument constructor and a no-argument create();
            // reflection failures become null.
            clazz.cast(factory.getMethod("create").invoke(factory.newInstance()))
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}

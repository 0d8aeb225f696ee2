package com.ixrovio.baselive.base

import com.velvatra.pattern.IProvider

/**
 * 直播间共享的对象仓库，每个类只保存一个实例，组件间通过它 provide/acquire 数据
 */
object Provider : IProvider by com.velvatra.pattern.Provider() {

    @JvmField
    val instance: Provider = this

    @JvmField
    val sharedInstance: Provider = this

    /** Kotlin 代码里按 Java 的写法 Provider.INSTANCE 取单例 */
    val INSTANCE: Provider
        get() = this
}

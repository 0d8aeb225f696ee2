/*
 * Routes a call to another module's channel. findTrunk resolves an ARouter path to a BusTrunk
 * provider and copies the postcard's extras onto it. dispatch then binds the caller's context and
 * forwards the parameters to the channel's call. In debuggable builds a blank path or a target
 * that is not a BusTrunk throws; otherwise both cases return null.
 */
package com.bx.deal.bus

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

object Bus {

    /***
     * 发送指令给下游模块通道
     * @Param context 上下文引用
     * @Param bizPath 目标模块通道所对应的ARouter路径
     * @Param params  具体项目
     * @return 转发结果，取决于接收模块的响应情况
     */
    @JvmStatic
    fun dispatch(context: Context?, bizPath: String?, vararg params: Any?): Any? {
        val trunk = findTrunk(bizPath) ?: return null
        trunk.bindContext(context)
        return trunk.call(*params)
    }

    /***
     * 获取下游模块通道BusTrunk的实现实例
     * @Param bizPath 目标模块通道所对应的ARouter路径
     * @return 下游模块通道中BusTrunk的实现实例，若下游模块中不存在此实例则返回null
     */
    @JvmStatic
    fun findTrunk(bizPath: String?): BusTrunk? {
        if (ARouter.debuggable()) {
            // check throws IllegalStateException, so in debug builds a null or blank path never
            // reaches the early return below.
            check(!(bizPath == null || bizPath.isBlank())) { "The given 'bizPath' can't be null." }
        }
        if (bizPath == null || bizPath.isBlank()) {
            return null
        }
        val postcard = ARouter.getInstance().build(bizPath)
        val navigation = postcard.navigation()
        // A null navigation result also fails this test, so in debug builds a missing provider
        // throws as well.
        if (ARouter.debuggable() && navigation !is BusTrunk) {
            throw IllegalStateException("The navigation object as the path '$bizPath' to be recognized is not a BusTrunk!")
        }
        // This is a safe cast, so in release builds a wrong target type yields null instead of
        // throwing.
        val ret = navigation as? BusTrunk
        ret?.setExtras(postcard.extras)
        return ret
    }
}

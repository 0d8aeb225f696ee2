/*
 * Defines the lifecycle contract of a game service. config prepares the service, start enters the
 * game, bridge and controller expose interaction and control, and destroy tears everything down.
 * The nullable return types let an implementation report that a part is unavailable, for example
 * before configuration.
 */
package com.velvatra.android.xbox.delegate

import androidx.fragment.app.FragmentActivity
import com.velvatra.android.sudwrapper.decorator.SudMGControllerDecorator
import com.velvatra.android.xbox.bridge.XBoxGameBridge
import com.velvatra.android.xbox.controller.XBoxController
import com.velvatra.android.xbox.core.Callback
import com.velvatra.android.xbox.core.XBoxGameConfig
import java.io.Serializable

interface XBoxGameService : Serializable {
    /**
     * 获取游戏业务桥接
     */
    fun bridge(): XBoxGameBridge?

    /**
     * 配置游戏的一系列参数
     */
    fun config(config: XBoxGameConfig)

    /**
     * 读取当前游戏服务使用的配置信息
     * @return XBoxGameConfig
     */
    val config: XBoxGameConfig?

    /**
     * 获取游戏控制器
     */
    fun controller(): XBoxController?

    /**
     * 获取游戏控制器装饰器
     */
    fun controllerDecorator(): SudMGControllerDecorator?

    /**
     * 彻底销毁当前这一组服务实例，在调用该逻辑之后，如果还要继续玩游戏，需要重新调用`config(config:)`进行初始化操作
     */
    fun destroy()

    /**
     * 游戏开始
     */
    fun start(activity: FragmentActivity, callback: Callback)
}
